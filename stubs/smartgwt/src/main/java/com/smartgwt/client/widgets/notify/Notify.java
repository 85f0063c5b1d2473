// Stand-in for the client UI framework's Notify: messages show in the browser stand-in's outline.
package com.smartgwt.client.widgets.notify;

import com.smartgwt.client.host.Browser;

public class Notify {
    public static void addMessage(String contents) {
        Browser.notify(contents, "message", true);
    }
}
