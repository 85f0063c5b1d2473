// Stand-in for the client UI framework's ListGrid: rows from its DataSource, record clicks, drops, and row
// removal through the DataSource after the user confirms.
package com.smartgwt.client.widgets.grid;

import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.RecordDropAppearance;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.DataBoundCanvas;
import com.smartgwt.client.widgets.grid.events.RecordClickEvent;
import com.smartgwt.client.widgets.grid.events.RecordClickHandler;

public class ListGrid extends DataBoundCanvas {
    private boolean canRemoveRecords;
    private boolean warnOnRemoval;

    public void setFields(ListGridField... fields) {
        String[] names = new String[fields.length];
        String[] titles = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].name;
            titles[i] = fields[i].title;
        }
        setFieldNames(names, titles);
    }

    public void setShowHeader(boolean showHeader) {
        set("showHeader", showHeader);
    }

    public void setRecordDropAppearance(RecordDropAppearance recordDropAppearance) {
        set("recordDropAppearance", recordDropAppearance);
    }

    public void setCanRemoveRecords(boolean canRemoveRecords) {
        this.canRemoveRecords = canRemoveRecords;
    }

    public void setWarnOnRemoval(boolean warnOnRemoval) {
        this.warnOnRemoval = warnOnRemoval;
    }

    public HandlerRegistration addRecordClickHandler(RecordClickHandler handler) {
        return addHandler(handler, RecordClickEvent.TYPE);
    }

    @Override
    protected void fireRecordClick(Record record) {
        fireEvent(new RecordClickEvent((ListGridRecord) record));
    }

    public ListGridRecord getSelectedRecord() {
        return (ListGridRecord) selected;
    }

    /** Removes the record through the DataSource, and from the grid once that succeeds. */
    public void removeData(final Record record, final DSCallback callback) {
        getDataSource().removeData(record, new DSCallback() {
            public void execute(DSResponse response, Object data, DSRequest request) {
                if (response.getStatus() >= 0) {
                    forget(record);
                }
                if (callback != null) {
                    callback.execute(response, data, request);
                }
            }
        });
    }

    /** The row's remove control: with warnOnRemoval the user confirms first. */
    public void removeRow(int row) {
        final Record record = getRecordList().get(row);
        if (!canRemoveRecords) {
            throw new IllegalStateException("rows can't be removed here");
        } else if (!warnOnRemoval) {
            removeData(record, null);
            return;
        }
        SC.confirm("Are you sure you want to delete this record?", new BooleanCallback() {
            public void execute(Boolean value) {
                if (Boolean.TRUE.equals(value)) {
                    removeData(record, null);
                }
            }
        });
    }

    @Override
    public void printOutline(int depth) {
        printRecords(depth, "grid" + (canRemoveRecords ? " (rows removable)" : ""));
    }
}
