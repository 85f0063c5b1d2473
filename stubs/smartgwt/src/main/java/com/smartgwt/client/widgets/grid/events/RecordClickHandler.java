// Stand-in for the client UI framework's ListGrid record click handler.
package com.smartgwt.client.widgets.grid.events;

import com.google.gwt.event.shared.EventHandler;

public interface RecordClickHandler extends EventHandler {
    void onRecordClick(RecordClickEvent event);
}
