// Stand-in for the client UI framework's TileGrid record click event.
package com.smartgwt.client.widgets.tile.events;

import com.google.gwt.event.shared.GwtEvent;
import com.smartgwt.client.data.Record;

public class RecordClickEvent extends GwtEvent<RecordClickHandler> {
    public static final Type<RecordClickHandler> TYPE = new Type<RecordClickHandler>();
    private final Record record;

    /**
     * This stub builds the event straight from the record; the library's event is built from a
     * JavaScript object.
     */
    public RecordClickEvent(Record record) {
        this.record = record;
    }

    public Record getRecord() {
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
