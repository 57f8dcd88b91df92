// Stand-in for Crashlytics: keeps the custom keys the app sets (there is no crash-report server
// here); getBool(key) reads one back.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, Object> keys = new HashMap<>();

    public static void setBool(String key, boolean value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }

    public static Boolean getBool(String key) {
        synchronized (keys) {
            return (Boolean) keys.get(key);
        }
    }
}
