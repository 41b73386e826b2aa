package com.yoloogames.gaming;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the gaming SDK's cloud config, which is out of reach here: a map, empty at start,
 * so the defaults come back unless a test or the launcher puts a value.
 */
public class YolooConfig {

    private static final Map<String, String> values = new HashMap<>();

    public static void put(String key, String value) {
        values.put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public static int getInt(String key, int defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }
}
