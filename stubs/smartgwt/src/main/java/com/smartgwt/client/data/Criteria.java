// Stand-in for the client UI framework's Criteria: field name to value.
package com.smartgwt.client.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class Criteria {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Criteria() {
    }

    public Criteria(String field, Object value) {
        addCriteria(field, value);
    }

    public void addCriteria(String field, Object value) {
        values.put(field, value);
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
