// Stand-in for the client UI framework's ValueCallback.
package com.smartgwt.client.util;

public interface ValueCallback {
    void execute(String value);
}
