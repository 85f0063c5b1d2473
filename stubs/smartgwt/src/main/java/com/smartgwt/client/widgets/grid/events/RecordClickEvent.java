// Stand-in for the client UI framework's ListGrid record click event.
package com.smartgwt.client.widgets.grid.events;

import com.google.gwt.event.shared.GwtEvent;
import com.smartgwt.client.widgets.grid.ListGridRecord;

public class RecordClickEvent extends GwtEvent<RecordClickHandler> {
    public static final Type<RecordClickHandler> TYPE = new Type<RecordClickHandler>();
    /**
     * Only the record is carried. SmartGWT's grid RecordClickEvent also gives the row and column
     * numbers through getRecordNum and getFieldNum.
     */
    private final ListGridRecord record;

    public RecordClickEvent(ListGridRecord record) {
        this.record = record;
    }

    public ListGridRecord getRecord() {
        return record;
    }

    @Override
    public Type<RecordClickHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(RecordClickHandler handler) {
        handler.onRecordClick(this);
    }
}
