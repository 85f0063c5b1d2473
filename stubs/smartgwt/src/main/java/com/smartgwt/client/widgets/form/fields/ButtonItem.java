// Stand-in for the client UI framework's ButtonItem.
package com.smartgwt.client.widgets.form.fields;

import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

public class ButtonItem extends FormItem {
    public ButtonItem(String name, String title) {
        super(name, title);
    }

    public HandlerRegistration addClickHandler(ClickHandler handler) {
        return addHandler(handler, ClickEvent.TYPE);
    }

    public void click() {
        fireEvent(new ClickEvent());
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, Browser.number(this) + " button \"" + getTitle() + "\"");
    }
}
