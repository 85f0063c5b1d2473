// Stand-in for the client UI framework's DrawItem: its outline line is its toString.
package com.smartgwt.client.widgets.drawing;

public class DrawItem {
    protected String lineColor;
    protected int lineWidth;

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }
}
