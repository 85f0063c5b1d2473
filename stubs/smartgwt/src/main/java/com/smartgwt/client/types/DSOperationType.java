// Stand-in for the client UI framework's DSOperationType.
package com.smartgwt.client.types;

public enum DSOperationType {
    FETCH
}
