// Stand-in for the client UI framework's button click handler.
package com.smartgwt.client.widgets.events;

import com.google.gwt.event.shared.EventHandler;

public interface ClickHandler extends EventHandler {
    void onClick(ClickEvent event);
}
