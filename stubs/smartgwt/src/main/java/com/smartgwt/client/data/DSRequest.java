// Stand-in for the client UI framework's DSRequest: its settings are kept plainly.
package com.smartgwt.client.data;

import com.smartgwt.client.types.TextMatchStyle;

import java.util.HashMap;
import java.util.Map;

public class DSRequest {
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    TextMatchStyle textMatchStyle;

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public void setTextMatchStyle(TextMatchStyle textMatchStyle) {
        this.textMatchStyle = textMatchStyle;
    }
}
