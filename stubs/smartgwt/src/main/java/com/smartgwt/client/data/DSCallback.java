// Stand-in for the client UI framework's DSCallback.
package com.smartgwt.client.data;

public interface DSCallback {
    void execute(DSResponse dsResponse, Object data, DSRequest dsRequest);
}
