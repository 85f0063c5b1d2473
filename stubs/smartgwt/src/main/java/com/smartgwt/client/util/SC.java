// Stand-in for the client UI framework's SC dialogs: each waits in the browser stand-in until the user answers.
package com.smartgwt.client.util;

import com.smartgwt.client.host.Browser;

public class SC {
    public static void say(String message) {
        say(message, null);
    }

    public static void say(String message, BooleanCallback callback) {
        Browser.dialogs.add(new Browser.Dialog("say", message, callback, null));
    }

    public static void warn(String message) {
        Browser.dialogs.add(new Browser.Dialog("warn", message, null, null));
    }

    public static void confirm(String message, BooleanCallback callback) {
        Browser.dialogs.add(new Browser.Dialog("confirm", message, callback, null));
    }

    public static void askforValue(String message, ValueCallback callback) {
        Browser.dialogs.add(new Browser.Dialog("ask", message, null, callback));
    }
}
