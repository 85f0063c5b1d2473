// Stand-in for the client UI framework's TextItem.
package com.smartgwt.client.widgets.form.fields;

public class TextItem extends FormItem {
    public TextItem(String name) {
        super(name, null);
    }

    public TextItem(String name, String title) {
        super(name, title);
    }
}
