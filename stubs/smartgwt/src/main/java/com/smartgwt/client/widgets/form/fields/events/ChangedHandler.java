// Stand-in for the client UI framework's form item changed handler.
package com.smartgwt.client.widgets.form.fields.events;

import com.google.gwt.event.shared.EventHandler;

public interface ChangedHandler extends EventHandler {
    void onChanged(ChangedEvent event);
}
