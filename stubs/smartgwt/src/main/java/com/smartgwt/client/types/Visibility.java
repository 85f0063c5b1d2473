// Stand-in for the client UI framework's Visibility.
package com.smartgwt.client.types;

public enum Visibility {
    VISIBLE, HIDDEN
}
