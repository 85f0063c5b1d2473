// Stand-in for the client UI framework's IButton.
package com.smartgwt.client.widgets;

import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

public class IButton extends Canvas {
    /**
     * Fixed at construction; this stub has no setTitle, unlike the real IButton.
     */
    private final String title;

    public IButton(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        set("icon", icon);
    }

    public HandlerRegistration addClickHandler(ClickHandler handler) {
        return addHandler(handler, ClickEvent.TYPE);
    }

    /** A click as the user makes it: a disabled button ignores it. */
    public void click() {
        if (!isDisabled()) {
            fireEvent(new ClickEvent());
        }
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, Browser.number(this) + " button \"" + title + "\"" + (isDisabled() ? " (disabled)" : ""));
    }
}
