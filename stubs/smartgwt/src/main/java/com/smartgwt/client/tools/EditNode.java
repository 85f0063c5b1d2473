// Stand-in for the client UI framework's EditNode: a typed node with properties and child nodes.
package com.smartgwt.client.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EditNode {
    private final String type;
    private final Map<String, Object> properties;
    final List<EditNode> children = new ArrayList<EditNode>();

    public EditNode(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties;
    }

    public String getType() {
        return type;
    }

    public int getChildCount() {
        return children.size();
    }

    /** Properties with "_constructor" naming the type; children go under "elements". */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("_constructor", type);
        map.putAll(properties);
        List<Object> elements = new ArrayList<Object>();
        for (EditNode child : children) {
            elements.add(child.toMap());
        }
        if (!elements.isEmpty()) {
            map.put("elements", elements);
        }
        return map;
    }
}
