// Stand-in for the client UI framework's button click event.
package com.smartgwt.client.widgets.events;

import com.google.gwt.event.shared.GwtEvent;

public class ClickEvent extends GwtEvent<ClickHandler> {
    public static final Type<ClickHandler> TYPE = new Type<ClickHandler>();

    @Override
    public Type<ClickHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ClickHandler handler) {
        handler.onClick(this);
    }
}
