// Stand-in for the client UI framework's form item key press event.
package com.smartgwt.client.widgets.form.fields.events;

import com.google.gwt.event.shared.GwtEvent;

public class KeyPressEvent extends GwtEvent<KeyPressHandler> {
    public static final Type<KeyPressHandler> TYPE = new Type<KeyPressHandler>();
    /**
     * Only the key name is carried. SmartGWT's KeyPressEvent also gives the item and the form.
     */
    private final String keyName;

    public KeyPressEvent(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    @Override
    public Type<KeyPressHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(KeyPressHandler handler) {
        handler.onKeyPress(this);
    }
}
