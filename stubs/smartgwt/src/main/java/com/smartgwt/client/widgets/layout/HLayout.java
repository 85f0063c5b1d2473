// Stand-in for the client UI framework's HLayout.
package com.smartgwt.client.widgets.layout;

public class HLayout extends Layout {
    public HLayout() {
    }

    public HLayout(int membersMargin) {
        super(membersMargin);
    }
}
