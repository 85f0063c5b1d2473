// Stand-in for the client UI framework's TabSet: tabs that can be selected, hidden, shown and retitled.
package com.smartgwt.client.widgets.tab;

import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.Canvas;

import java.util.ArrayList;
import java.util.List;

public class TabSet extends Canvas {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private int selected;

    public void setTabs(Tab... tabs) {
        this.tabs.clear();
        for (Tab tab : tabs) {
            addTab(tab);
        }
    }

    public void addTab(Tab tab) {
        tab.owner = this;
        tabs.add(tab);
    }

    public Tab[] getTabs() {
        return tabs.toArray(new Tab[0]);
    }

    public void selectTab(int index) {
        if (!tabs.get(index).hidden) {
            selected = index;
        }
    }

    public Tab getSelectedTab() {
        return tabs.isEmpty() ? null : tabs.get(selected);
    }

    /** The tab with this ID, or else with this title. */
    public Tab getTab(String idOrTitle) {
        for (Tab tab : tabs) {
            if (idOrTitle.equals(tab.getID())) {
                return tab;
            }
        }
        for (Tab tab : tabs) {
            if (idOrTitle.equalsIgnoreCase(tab.getTitle())) {
                return tab;
            }
        }
        return null;
    }

    public void showTab(String id) {
        getTab(id).hidden = false;
    }

    /** A hidden selected tab hands the selection to the first tab still shown. */
    public void hideTab(String id) {
        getTab(id).hidden = true;
        for (int i = tabs.size() - 1; i >= 0; i--) {
            if (getSelectedTab().hidden) {
                selectTab(i);
            }
        }
    }

    public void setTabTitle(String id, String title) {
        getTab(id).setTitle(title);
    }

    @Override
    public void printOutline(int depth) {
        for (Tab tab : tabs) {
            if (!tab.hidden) {
                Browser.line(depth, Browser.number(tab) + " tab \"" + tab.getTitle() + "\"" + (tab == getSelectedTab() ? " (selected)" : ""));
            }
        }
        if (getSelectedTab() != null && getSelectedTab().getPane() != null) {
            Browser.print(getSelectedTab().getPane(), depth + 1);
        }
    }
}
