// Stand-in for the client UI framework's RecategorizeMode.
package com.smartgwt.client.types;

public enum RecategorizeMode {
    CHECKED
}
