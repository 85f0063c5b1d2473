// Stand-in for the client UI framework's CheckboxItem: a click toggles it.
package com.smartgwt.client.widgets.form.fields;

import com.smartgwt.client.host.Browser;

public class CheckboxItem extends FormItem {
    public CheckboxItem(String name, String title) {
        super(name, title);
    }

    public Boolean getValueAsBoolean() {
        return (Boolean) value;
    }

    public void click() {
        change(!Boolean.TRUE.equals(value));
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, Browser.number(this) + " [" + (Boolean.TRUE.equals(value) ? "x" : " ") + "] " + label());
    }
}
