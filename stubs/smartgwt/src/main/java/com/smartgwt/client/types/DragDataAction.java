// Stand-in for the client UI framework's DragDataAction.
package com.smartgwt.client.types;

public enum DragDataAction {
    MOVE
}
