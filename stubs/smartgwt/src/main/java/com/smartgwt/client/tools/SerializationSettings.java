// Stand-in for the client UI framework's SerializationSettings.
package com.smartgwt.client.tools;

public class SerializationSettings {
    boolean indent;

    public SerializationSettings setIndent(boolean indent) {
        this.indent = indent;
        return this;
    }
}
