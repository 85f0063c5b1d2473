// Stand-in for the client UI framework's JSOHelper: a "JavaScript object" here wraps a Java map.
package com.smartgwt.client.util;

import com.google.gwt.core.client.JavaScriptObject;

import java.util.Map;

public class JSOHelper {
    private static class MapObject extends JavaScriptObject {
        private final Map<?, ?> map;

        MapObject(Map<?, ?> map) {
            this.map = map;
        }
    }

    public static JavaScriptObject convertMapToJavascriptObject(Map<?, ?> map) {
        return new MapObject(map);
    }

    public static Map<?, ?> convertToMap(JavaScriptObject object) {
        return ((MapObject) object).map;
    }
}
