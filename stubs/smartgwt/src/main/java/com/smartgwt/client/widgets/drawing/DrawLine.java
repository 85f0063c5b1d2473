// Stand-in for the client UI framework's DrawLine.
package com.smartgwt.client.widgets.drawing;

import com.smartgwt.client.types.ArrowStyle;

public class DrawLine extends DrawItem {
    private Point startPoint;
    private Point endPoint;
    private ArrowStyle endArrow;

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Here only null or not matters; the real DrawLine draws the arrowhead.
     */
    public void setEndArrow(ArrowStyle endArrow) {
        this.endArrow = endArrow;
    }

    @Override
    public String toString() {
        return (endArrow == null ? "line " : "arrow ") + startPoint + " -> " + endPoint;
    }
}
