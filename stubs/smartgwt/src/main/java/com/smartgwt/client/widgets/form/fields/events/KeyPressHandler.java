// Stand-in for the client UI framework's form item key press handler.
package com.smartgwt.client.widgets.form.fields.events;

import com.google.gwt.event.shared.EventHandler;

public interface KeyPressHandler extends EventHandler {
    void onKeyPress(KeyPressEvent event);
}
