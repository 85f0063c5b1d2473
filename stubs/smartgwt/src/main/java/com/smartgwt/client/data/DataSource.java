// Stand-in for the client UI framework's DataSource: loads ds/<ID>.ds.xml from the classpath once and keeps
// its records in memory. Callbacks run at once.
package com.smartgwt.client.data;

import com.smartgwt.client.host.Browser;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.types.TextMatchStyle;
import com.smartgwt.client.widgets.DataBoundCanvas;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSource {
    private String id;
    private String title;
    private final Map<String, DataSourceField> fields = new LinkedHashMap<String, DataSourceField>();
    private final List<Record> records = new ArrayList<Record>();
    private OperationBinding[] operationBindings = new OperationBinding[0];
    private int sequence;
    // components whose cached records see added records, as the framework's cache sync does
    private final List<DataBoundCanvas> caches = new ArrayList<DataBoundCanvas>();

    /**
     * Reads the DataSource's XML file from the classpath when the ID isn't registered yet, unlike
     * the framework, whose get only looks up DataSources that are already loaded.
     */
    public static DataSource get(String id) {
        DataSource ds = Browser.dataSources.get(id);
        InputStream in = ds != null ? null : DataSource.class.getResourceAsStream("/ds/" + id + ".ds.xml");
        return in == null ? ds : load(in);
    }

    private static DataSource load(InputStream in) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            DataSource ds = new DataSource();
            ds.title = attribute(root, "title");
            NodeList list = root.getElementsByTagName("field");
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                DataSourceField field = new DataSourceField(e.getAttribute("name"), attribute(e, "type"));
                field.title = attribute(e, "title");
                field.primaryKey = "true".equals(e.getAttribute("primaryKey"));
                field.required = "true".equals(e.getAttribute("required"));
                field.foreignKey = attribute(e, "foreignKey");
                field.includeFrom = attribute(e, "includeFrom");
                NodeList values = e.getElementsByTagName("value");
                for (int j = 0; j < values.getLength(); j++) {
                    if (field.valueMap == null) {
                        field.valueMap = new ArrayList<String>();
                    }
                    field.valueMap.add(values.item(j).getTextContent());
                }
                ds.fields.put(field.name, field);
            }
            list = root.getElementsByTagName("record");
            for (int i = 0; i < list.getLength(); i++) {
                NamedNodeMap attributes = list.item(i).getAttributes();
                Map<String, Object> values = new LinkedHashMap<String, Object>();
                for (int j = 0; j < attributes.getLength(); j++) {
                    values.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
                }
                ds.store(new ListGridRecord(), values);
            }
            ds.setID(root.getAttribute("ID"));
            return ds;
        } catch (Exception e) {
            throw new IllegalStateException("unreadable DataSource file", e);
        }
    }

    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    public void setID(String id) {
        this.id = id;
        Browser.dataSources.put(id, this);
    }

    public String getID() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setFields(DataSourceField... fields) {
        for (DataSourceField field : fields) {
            this.fields.put(field.name, field);
        }
    }

    public Collection<DataSourceField> getFields() {
        return fields.values();
    }

    public DataSourceField getField(String name) {
        return fields.get(name);
    }

    public DataSourceField getPrimaryKeyField() {
        for (DataSourceField field : fields.values()) {
            if (field.primaryKey) {
                return field;
            }
        }
        return null;
    }

    /** This DataSource's field whose foreignKey names the other DataSource ("otherID.field"), or null. */
    public DataSourceField getForeignKeyTo(DataSource other) {
        for (DataSourceField field : fields.values()) {
            if (field.foreignKey != null && field.foreignKey.startsWith(other.getID() + ".")) {
                return field;
            }
        }
        return null;
    }

    public void addCache(DataBoundCanvas component) {
        caches.add(component);
    }

    public void setOperationBindings(OperationBinding... operationBindings) {
        this.operationBindings = operationBindings;
    }

    boolean binds(DSOperationType type, DSProtocol protocol) {
        for (OperationBinding binding : operationBindings) {
            if (binding.operationType == type && binding.dataProtocol == protocol) {
                return true;
            }
        }
        return false;
    }

    public void fetchData(Criteria criteria, DSCallback callback) {
        fetchData(criteria, callback, null);
    }

    /** Exact matches, unless the request asks for substring matching. */
    public void fetchData(Criteria criteria, DSCallback callback, DSRequest request) {
        boolean substring = request != null && request.textMatchStyle == TextMatchStyle.SUBSTRING;
        List<Record> found = new ArrayList<Record>();
        for (Record record : records) {
            if (matches(record, criteria, substring)) {
                for (DataSourceField field : fields.values()) {
                    if (field.includeFrom != null) {
                        record.setAttribute(field.name, included(record, field.includeFrom));
                    }
                }
                found.add(record);
            }
        }
        respond(callback, request, new DSResponse(0, found.toArray(new Record[0]), null, null));
    }

    private static boolean matches(Record record, Criteria criteria, boolean substring) {
        for (Map.Entry<String, Object> e : (criteria == null ? new Criteria() : criteria).getValues().entrySet()) {
            String value = record.getAttribute(e.getKey());
            String wanted = String.valueOf(e.getValue());
            if (value == null || !(substring ? value.toLowerCase().contains(wanted.toLowerCase()) : value.equals(wanted))) {
                return false;
            }
        }
        return true;
    }

    public void addData(Record record, DSCallback callback) {
        addData(record, callback, null);
    }

    public void addData(Record record, DSCallback callback, DSRequest request) {
        Map<String, Object> values = record.toMap();
        Map<String, String> errors = validate(values, true);
        if (!errors.isEmpty()) {
            respond(callback, request, new DSResponse(-4, null, errors, null));
            return;
        }
        DataSourceField key = getPrimaryKeyField();
        if (key != null && values.get(key.name) == null) {
            values.put(key.name, ++sequence);
        }
        Record saved = new ListGridRecord();
        store(saved, values);
        for (DataBoundCanvas component : caches) {
            component.refresh();
        }
        respond(callback, request, new DSResponse(0, new Record[] {saved}, null, null));
    }

    /**
     * The callback gets a null DSRequest here, unlike the framework, which passes the request it
     * sent. No component from addCache is refreshed either, whereas the framework's cache sync
     * also applies updates.
     */
    public void updateData(Record record, DSCallback callback) {
        Map<String, Object> values = record.toMap();
        Record saved = find(values);
        Map<String, String> errors = validate(values, false);
        if (saved == null || !errors.isEmpty()) {
            respond(callback, null, new DSResponse(saved == null ? -1 : -4, null, errors, saved == null ? "No " + id + " record with that key" : null));
            return;
        }
        store(saved, values);
        respond(callback, null, new DSResponse(0, new Record[] {saved}, null, null));
    }

    /**
     * As in updateData, the callback gets a null DSRequest and no registered cache is refreshed,
     * though the framework's cache sync also takes removed records out of cached data.
     */
    public void removeData(Record record, DSCallback callback) {
        Record saved = find(record.toMap());
        records.remove(saved);
        respond(callback, null, new DSResponse(saved == null ? -1 : 0, saved == null ? null : new Record[] {saved}, null,
                saved == null ? "No " + id + " record with that key" : null));
    }

    private Record find(Map<String, Object> values) {
        DataSourceField key = getPrimaryKeyField();
        for (Record record : records) {
            if (key != null && String.valueOf(values.get(key.name)).equals(record.getAttribute(key.name))) {
                return record;
            }
        }
        return null;
    }

    /** Required fields must not be blank (on update, only those given); a valueMap limits the values. */
    private Map<String, String> validate(Map<String, Object> values, boolean adding) {
        Map<String, String> errors = new LinkedHashMap<String, String>();
        for (DataSourceField field : fields.values()) {
            Object value = values.get(field.name);
            boolean blank = value == null || String.valueOf(value).trim().isEmpty();
            if (field.required && blank && (adding || values.containsKey(field.name))) {
                errors.put(field.name, "Field is required");
            } else if (field.valueMap != null && !blank && !field.valueMap.contains(String.valueOf(value))) {
                errors.put(field.name, "'" + value + "' is not one of " + field.valueMap);
            }
        }
        return errors;
    }

    /** Stores the values in the record (adding it when new); a file given to a field keeps its name and size. */
    private void store(Record record, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            DataSourceField field = fields.get(e.getKey());
            Object value = e.getValue();
            if (value instanceof File) {
                record.setAttribute(e.getKey() + "_filename", ((File) value).getName());
                record.setAttribute(e.getKey() + "_filesize", ((File) value).length());
            } else if (field != null && value != null && ("integer".equals(field.type) || "sequence".equals(field.type))) {
                value = Integer.valueOf(String.valueOf(value));
                sequence = Math.max(sequence, (Integer) value);
            }
            record.setAttribute(e.getKey(), value);
        }
        if (!records.contains(record)) {
            records.add(record);
        }
    }

    /** The "otherID.field" value of the record that this record's foreign key points to. */
    private Object included(Record record, String includeFrom) {
        String[] path = includeFrom.split("\\.");
        DataSource other = get(path[0]);
        DataSourceField key = getForeignKeyTo(other);
        Criteria criteria = new Criteria(key.foreignKey.substring(path[0].length() + 1), record.getAttribute(key.name));
        for (Record related : other.records) {
            if (matches(related, criteria, false)) {
                return related.getAttributeAsObject(path[1]);
            }
        }
        return null;
    }

    private static void respond(DSCallback callback, DSRequest request, DSResponse response) {
        if (callback != null) {
            callback.execute(response, response.getData(), request);
        }
    }
}
