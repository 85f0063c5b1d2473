// Stand-in for the client UI framework's DynamicForm: item values, required-field validation, and saveData
// through its DataSource (add in new mode, update after editRecord).
package com.smartgwt.client.widgets.form;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.host.Browser;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.FileUploadItem;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicForm extends Canvas {
    private DataSource dataSource;
    private FormItem[] items = new FormItem[0];
    // values of the edited record that no item shows, such as its primary key
    private final Map<String, Object> record = new LinkedHashMap<String, Object>();
    private final Map<String, String> errors = new LinkedHashMap<String, String>();
    private boolean editing;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setFields(FormItem... items) {
        this.items = items;
    }

    public void setItems(FormItem... items) {
        this.items = items;
    }

    /**
     * Layout settings here are only stored; no columns, widths or padding are applied, unlike the
     * real form.
     */
    public void setNumCols(int numCols) {
        set("numCols", numCols);
    }

    public void setColWidths(Object... colWidths) {
        set("colWidths", colWidths);
    }

    public void setCellPadding(int cellPadding) {
        set("cellPadding", cellPadding);
    }

    public void setShowUploadProgress(boolean showUploadProgress) {
        set("showUploadProgress", showUploadProgress);
    }

    public FormItem getItem(String name) {
        for (FormItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public FormItem[] getFields() {
        return items;
    }

    public Object getValue(String name) {
        FormItem item = getItem(name);
        return item != null ? item.getValue() : record.get(name);
    }

    public String getValueAsString(String name) {
        Object value = getValue(name);
        return value == null ? null : String.valueOf(value);
    }

    public void setValue(String name, Object value) {
        FormItem item = getItem(name);
        if (item != null) {
            item.setValue(value);
        } else {
            record.put(name, value);
        }
    }

    public Map<String, Object> getValues() {
        Map<String, Object> values = new LinkedHashMap<String, Object>(record);
        for (FormItem item : items) {
            if (item.getValue() != null) {
                values.put(item.getName(), item.getValue());
            }
        }
        return values;
    }

    public void clearValues() {
        record.clear();
        errors.clear();
        for (FormItem item : items) {
            item.clearValue();
        }
    }

    /**
     * Only the required check runs here; the real validate also applies each field's type and
     * other validators.
     */
    public boolean validate() {
        errors.clear();
        for (FormItem item : items) {
            if (item.getRequired() && (item.getValue() == null || item.getValueAsString().trim().isEmpty())) {
                errors.put(item.getName(), "Field is required");
            }
        }
        return errors.isEmpty();
    }

    /**
     * The flag is ignored here; the real form uses it to decide whether to redraw.
     */
    public void clearErrors(boolean show) {
        errors.clear();
    }

    public void editRecord(Record edited) {
        clearValues();
        editing = true;
        record.putAll(edited.toMap());
        for (FormItem item : items) {
            if (item instanceof FileUploadItem && ((FileUploadItem) item).isDetail()) {
                ((FileUploadItem) item).edit(edited, dataSource);
            } else {
                item.setValue(record.remove(item.getName()));
            }
        }
    }

    public void editNewRecord() {
        clearValues();
        editing = false;
        for (FormItem item : items) {
            item.setValue(item.getDefaultValue());
        }
    }

    /** Validates, then adds or updates; the saved record stays in the form in edit mode. */
    public void saveData(final DSCallback callback) {
        if (!validate()) {
            return;
        }
        Map<String, Object> values = getValues();
        for (FormItem item : items) {
            if (item instanceof FileUploadItem && ((FileUploadItem) item).isDetail()) {
                values.remove(item.getName());
            }
        }
        DSCallback saved = new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                if (response.getStatus() >= 0) {
                    Record master = response.getData()[0];
                    for (FormItem item : items) {
                        if (item instanceof FileUploadItem && ((FileUploadItem) item).isDetail()) {
                            ((FileUploadItem) item).saveDetails(master, dataSource);
                        }
                    }
                    editRecord(master);
                } else if (response.getErrors() != null) {
                    errors.putAll(response.getErrors());
                }
                callback.execute(response, data, request);
            }
        };
        if (editing) {
            dataSource.updateData(new Record(values), saved);
        } else {
            dataSource.addData(new Record(values), saved);
        }
    }

    @Override
    public void printOutline(int depth) {
        Browser.line(depth, "form" + (editing ? " (editing)" : "") + ":");
        for (FormItem item : items) {
            item.printOutline(depth + 1);
            if (errors.containsKey(item.getName())) {
                Browser.line(depth + 2, "! " + errors.get(item.getName()));
            }
        }
    }
}
