// Stand-in for the client UI framework's Process FinishedHandler.
package com.smartgwt.client.util.workflow.events;

import com.google.gwt.event.shared.EventHandler;

public interface FinishedHandler extends EventHandler {
    void onFinished(ProcessFinishedEvent event);
}
