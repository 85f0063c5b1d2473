// Stand-in for the client UI framework's form item click handler.
package com.smartgwt.client.widgets.form.fields.events;

import com.google.gwt.event.shared.EventHandler;

public interface ClickHandler extends EventHandler {
    void onClick(ClickEvent event);
}
