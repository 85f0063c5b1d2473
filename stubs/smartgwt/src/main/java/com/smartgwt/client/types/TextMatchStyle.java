// Stand-in for the client UI framework's TextMatchStyle.
package com.smartgwt.client.types;

public enum TextMatchStyle {
    EXACT, SUBSTRING
}
