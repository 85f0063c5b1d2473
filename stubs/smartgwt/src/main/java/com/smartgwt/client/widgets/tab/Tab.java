// Stand-in for the client UI framework's Tab.
package com.smartgwt.client.widgets.tab;

import com.smartgwt.client.widgets.Canvas;

public class Tab {
    private String id;
    private String title;
    private Canvas pane;
    TabSet owner;
    boolean hidden;

    public Tab(String title) {
        this.title = title;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPane(Canvas pane) {
        this.pane = pane;
    }

    public Canvas getPane() {
        return pane;
    }

    public TabSet getTabSet() {
        return owner;
    }
}
