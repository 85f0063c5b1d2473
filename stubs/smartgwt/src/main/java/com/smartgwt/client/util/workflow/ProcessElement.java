// Stand-in for the client UI framework's ProcessElement: a step's type ("_constructor") and properties.
package com.smartgwt.client.util.workflow;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProcessElement {
    protected final Map<String, Object> properties;

    public ProcessElement(Map<String, Object> properties) {
        this.properties = new LinkedHashMap<String, Object>(properties);
    }

    protected ProcessElement(String type) {
        properties = new LinkedHashMap<String, Object>();
        properties.put("_constructor", type);
    }

    public String getID() {
        return (String) properties.get("ID");
    }

    public String getType() {
        return (String) properties.get("_constructor");
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getInstanceTitle() {
        Object title = properties.get("title");
        return title != null ? String.valueOf(title) : getType();
    }
}
