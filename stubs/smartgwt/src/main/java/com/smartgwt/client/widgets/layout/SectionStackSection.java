// Stand-in for the client UI framework's SectionStackSection.
package com.smartgwt.client.widgets.layout;

import com.smartgwt.client.widgets.Canvas;

public class SectionStackSection {
    final String title;
    boolean expanded;
    Canvas[] items = new Canvas[0];

    public SectionStackSection(String title) {
        this.title = title;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setItems(Canvas... items) {
        this.items = items;
    }
}
