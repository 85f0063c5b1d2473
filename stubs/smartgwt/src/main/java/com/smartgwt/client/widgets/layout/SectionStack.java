// Stand-in for the client UI framework's SectionStack: titled sections whose items show when expanded.
package com.smartgwt.client.widgets.layout;

import com.smartgwt.client.host.Browser;

public class SectionStack extends VLayout {
    private SectionStackSection[] sections = new SectionStackSection[0];

    public void setSections(SectionStackSection... sections) {
        this.sections = sections;
    }

    @Override
    public void printOutline(int depth) {
        for (SectionStackSection section : sections) {
            Browser.line(depth, "section: " + Browser.text(section.title));
            for (int i = 0; section.expanded && i < section.items.length; i++) {
                Browser.print(section.items[i], depth + 1);
            }
        }
    }
}
