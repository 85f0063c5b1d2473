// Stand-in for the client UI framework's TextAreaItem: its value prints one line an outline line.
package com.smartgwt.client.widgets.form.fields;

import com.smartgwt.client.host.Browser;

public class TextAreaItem extends FormItem {
    public TextAreaItem(String name) {
        super(name, null);
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, Browser.number(this) + " " + label() + ":");
        for (String line : display().split("\n")) {
            Browser.line(depth + 1, line);
        }
    }
}
