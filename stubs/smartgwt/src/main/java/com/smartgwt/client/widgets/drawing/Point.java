// Stand-in for the client UI framework's drawing Point.
package com.smartgwt.client.widgets.drawing;

public class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}
