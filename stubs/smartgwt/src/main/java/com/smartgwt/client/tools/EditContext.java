// Stand-in for the client UI framework's EditContext: a tree of EditNodes, serialized as XML or JSON.
package com.smartgwt.client.tools;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditContext {
    private final List<EditNode> roots = new ArrayList<EditNode>();

    /** Adds the node under the parent, or as a root when the parent is null. */
    public void addNode(EditNode node, EditNode parent) {
        (parent == null ? roots : parent.children).add(node);
    }

    public EditNode[] getEditNodesByType(String type) {
        List<EditNode> found = new ArrayList<EditNode>();
        List<EditNode> pending = new ArrayList<EditNode>(roots);
        while (!pending.isEmpty()) {
            EditNode node = pending.remove(0);
            if (node.getType().equals(type)) {
                found.add(node);
            }
            pending.addAll(node.children);
        }
        return found.toArray(new EditNode[0]);
    }

    /**
     * This only forgets the nodes; SmartGWT's destroyAll also destroys their live components.
     */
    public void destroyAll() {
        roots.clear();
    }

    public String serializeAllEditNodes() {
        StringBuilder xml = new StringBuilder();
        for (EditNode root : roots) {
            Map<String, Object> map = root.toMap();
            xml(xml, (String) map.remove("_constructor"), map, "");
        }
        return xml.toString();
    }

    @SuppressWarnings("unchecked")
    private static void xml(StringBuilder xml, String tag, Map<String, Object> map, String indent) {
        xml.append(indent).append('<').append(tag);
        List<String> nested = new ArrayList<String>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (e.getValue() instanceof Map || e.getValue() instanceof List) {
                nested.add(e.getKey());
            } else if (e.getValue() != null) {
                xml.append(' ').append(e.getKey()).append("=\"").append(SafeHtmlUtils.htmlEscape(String.valueOf(e.getValue()))).append('"');
            }
        }
        if (nested.isEmpty()) {
            xml.append("/>\n");
            return;
        }
        xml.append(">\n");
        for (String key : nested) {
            if (map.get(key) instanceof Map) {
                xml(xml, key, (Map<String, Object>) map.get(key), indent + "    ");
                continue;
            }
            xml.append(indent).append("    <").append(key).append(">\n");
            for (Object item : (List<Object>) map.get(key)) {
                Map<String, Object> element = new java.util.LinkedHashMap<String, Object>((Map<String, Object>) item);
                xml(xml, (String) element.remove("_constructor"), element, indent + "        ");
            }
            xml.append(indent).append("    </").append(key).append(">\n");
        }
        xml.append(indent).append("</").append(tag).append(">\n");
    }

    public String serializeAllEditNodesAsJSON(SerializationSettings settings) {
        List<Object> maps = new ArrayList<Object>();
        for (EditNode root : roots) {
            maps.add(root.toMap());
        }
        GsonBuilder gson = new GsonBuilder().disableHtmlEscaping();
        return (settings != null && settings.indent ? gson.setPrettyPrinting() : gson).create().toJson(maps.size() == 1 ? maps.get(0) : maps);
    }
}
