// Stand-in for the client UI framework's ListGridField.
package com.smartgwt.client.widgets.grid;

public class ListGridField {
    final String name;
    final String title;
    /**
     * The width is kept here but never read, so the grid's columns ignore it. In SmartGWT, this
     * width sizes the column.
     */
    private Object width;

    public ListGridField(String name) {
        this(name, null);
    }

    public ListGridField(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
