// Stand-in for the client UI framework's BooleanCallback.
package com.smartgwt.client.util;

public interface BooleanCallback {
    void execute(Boolean value);
}
