// Stand-in for the client UI framework's ShowNotificationTask.
package com.smartgwt.client.util.workflow;

public class ShowNotificationTask extends ProcessElement {
    public ShowNotificationTask() {
        super("ShowNotificationTask");
    }

    public void setNotifyType(String notifyType) {
        properties.put("notifyType", notifyType);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        properties.put("autoDismiss", autoDismiss);
    }

    public void setMessage(String message) {
        properties.put("message", message);
    }
}
