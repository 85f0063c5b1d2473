// Stand-in for the client UI framework's DSProtocol.
package com.smartgwt.client.types;

public enum DSProtocol {
    GETPARAMS
}
