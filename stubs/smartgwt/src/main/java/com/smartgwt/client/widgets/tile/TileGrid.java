// Stand-in for the client UI framework's TileGrid: one tile a record, record clicks and drops.
package com.smartgwt.client.widgets.tile;

import com.google.gwt.event.shared.HandlerRegistration;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.DataBoundCanvas;
import com.smartgwt.client.widgets.tile.events.RecordClickEvent;
import com.smartgwt.client.widgets.tile.events.RecordClickHandler;
import com.smartgwt.client.widgets.viewer.DetailViewerField;

public class TileGrid extends DataBoundCanvas {
    public void setTileWidth(int tileWidth) {
        set("tileWidth", tileWidth);
    }

    public void setTileHeight(int tileHeight) {
        set("tileHeight", tileHeight);
    }

    public void setFields(DetailViewerField... fields) {
        String[] names = new String[fields.length];
        String[] titles = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].getName();
            titles[i] = fields[i].getTitle();
        }
        setFieldNames(names, titles);
    }

    public HandlerRegistration addRecordClickHandler(RecordClickHandler handler) {
        return addHandler(handler, RecordClickEvent.TYPE);
    }

    @Override
    protected void fireRecordClick(Record record) {
        fireEvent(new RecordClickEvent(record));
    }

    @Override
    public void printOutline(int depth) {
        printRecords(depth, "tiles");
    }
}
