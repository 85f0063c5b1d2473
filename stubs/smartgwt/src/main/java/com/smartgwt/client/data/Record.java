// Stand-in for the client UI framework's Record: one map of attributes.
package com.smartgwt.client.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class Record {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Record() {
    }

    public Record(Map<String, Object> values) {
        this.values.putAll(values);
    }

    public void setAttribute(String name, Object value) {
        values.put(name, value);
    }

    public String getAttribute(String name) {
        Object value = values.get(name);
        return value == null ? null : String.valueOf(value);
    }

    public Object getAttributeAsObject(String name) {
        return values.get(name);
    }

    public Map<String, Object> toMap() {
        return new LinkedHashMap<String, Object>(values);
    }
}
