// Stand-in for the client UI framework's RecordDropAppearance.
package com.smartgwt.client.types;

public enum RecordDropAppearance {
    OVER
}
