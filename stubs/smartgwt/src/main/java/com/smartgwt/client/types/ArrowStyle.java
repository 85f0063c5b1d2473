// Stand-in for the client UI framework's ArrowStyle.
package com.smartgwt.client.types;

public enum ArrowStyle {
    BLOCK
}
