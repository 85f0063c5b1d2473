// Stand-in for the client UI framework's VLayout.
package com.smartgwt.client.widgets.layout;

public class VLayout extends Layout {
    public VLayout() {
    }

    public VLayout(int membersMargin) {
        super(membersMargin);
    }
}
