// Stand-in for the client UI framework's AsyncOperationResultType.
package com.smartgwt.client.types;

public enum AsyncOperationResultType {
    SUCCESS, ERROR
}
