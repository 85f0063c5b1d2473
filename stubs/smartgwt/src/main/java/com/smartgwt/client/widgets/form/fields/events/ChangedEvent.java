// Stand-in for the client UI framework's form item changed event.
package com.smartgwt.client.widgets.form.fields.events;

import com.google.gwt.event.shared.GwtEvent;

public class ChangedEvent extends GwtEvent<ChangedHandler> {
    public static final Type<ChangedHandler> TYPE = new Type<ChangedHandler>();
    /**
     * Only the value is carried. SmartGWT's ChangedEvent also gives the item and the form through
     * getItem and getForm.
     */
    private final Object value;

    public ChangedEvent(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public Type<ChangedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ChangedHandler handler) {
        handler.onChanged(this);
    }
}
