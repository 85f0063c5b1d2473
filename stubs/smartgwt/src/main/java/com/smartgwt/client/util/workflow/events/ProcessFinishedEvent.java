// Stand-in for the client UI framework's ProcessFinishedEvent.
package com.smartgwt.client.util.workflow.events;

import com.google.gwt.event.shared.GwtEvent;

public class ProcessFinishedEvent extends GwtEvent<FinishedHandler> {
    public static final Type<FinishedHandler> TYPE = new Type<FinishedHandler>();

    @Override
    public Type<FinishedHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(FinishedHandler handler) {
        handler.onFinished(this);
    }
}
