// Stand-in for the client UI framework's SelectItem: its options are listed, and "set N k" picks option k.
package com.smartgwt.client.widgets.form.fields;

import com.smartgwt.client.host.Browser;

public class SelectItem extends FormItem {
    public SelectItem(String name, String title) {
        super(name, title);
    }

    @Override
    public void change(Object newValue) {
        String text = String.valueOf(newValue);
        super.change(valueMap != null && text.matches("\\d+") ? valueMap[Integer.parseInt(text) - 1] : text);
    }

    @Override
    public void printOutline(int depth) {
        super.printOutline(depth);
        for (int i = 0; valueMap != null && i < valueMap.length; i++) {
            Browser.line(depth + 1, (i + 1) + ") " + valueMap[i]);
        }
    }
}
