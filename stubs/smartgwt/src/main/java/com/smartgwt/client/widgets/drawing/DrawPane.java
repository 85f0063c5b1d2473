// Stand-in for the client UI framework's DrawPane: holds its draw items and lists them in the outline.
package com.smartgwt.client.widgets.drawing;

import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.Canvas;

public class DrawPane extends Canvas {
    private DrawItem[] drawItems = new DrawItem[0];

    public void setDrawItems(DrawItem... drawItems) {
        this.drawItems = drawItems;
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, "drawing" + (drawItems.length == 0 ? " (empty)" : ":"));
        for (DrawItem item : drawItems) {
            Browser.line(depth + 1, item.toString());
        }
    }
}
