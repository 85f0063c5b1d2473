// Stand-in for the client UI framework's DrawRect.
package com.smartgwt.client.widgets.drawing;

public class DrawRect extends DrawItem {
    private int left;
    private int top;
    private int width;
    private int height;
    private String fillColor;
    private String title;

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Kept but never drawn here; the real DrawRect fills the shape with it.
     */
    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "box \"" + title + "\" at (" + left + "," + top + ") " + width + "x" + height;
    }
}
