// Stand-in for the client UI framework's HTMLFlow.
package com.smartgwt.client.widgets;

public class HTMLFlow extends Canvas {
    public HTMLFlow() {
    }

    public HTMLFlow(String contents) {
        setContents(contents);
    }
}
