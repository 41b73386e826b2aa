package com.yoloogames.gaming.utils;

import android.util.Log;

/**
 * Stand-in for the gaming SDK's logger: android.util.Log under its tag while logging is on.
 */
public class Logger {

    private static boolean loggable;
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setLoggable(boolean enabled) {
        loggable = enabled;
    }

    public void infoLog(String msg) {
        if (loggable) {
            Log.i(tag, msg);
        }
    }

    public void errorLog(String msg) {
        if (loggable) {
            Log.e(tag, msg);
        }
    }

    public void errorLog(String msg, Throwable throwable) {
        if (loggable) {
            Log.e(tag, msg, throwable);
        }
    }
}
