// Stand-in for the client UI framework's Overflow.
package com.smartgwt.client.types;

public enum Overflow {
    AUTO
}
