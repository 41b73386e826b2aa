package com.yoloogames.gaming;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the gaming SDK's event reporting: no server is reached, so each event is logged
 * with its name and values under TAG while logging is on.
 */
public class YolooEvents {

    public static final String TAG = "YolooEvents";
    private static boolean loggable;

    public static void setLoggable(boolean enabled) {
        loggable = enabled;
    }

    private static void log(String name, Object values) {
        if (loggable) {
            Log.i(TAG, name + " " + values);
        }
    }

    public static void enterLaunchLoading() {
        log("enterLaunchLoading", "");
    }

    public static void enterGame() {
        log("enterGame", "");
    }

    public static void onUserGuideStep(String step) {
        log("onUserGuideStep", step);
    }

    public static void onUpdatePlayerLevel(int level) {
        log("onUpdatePlayerLevel", level);
    }

    public static void onLevelStartOcean(String level) {
        log("onLevelStartOcean", level);
    }

    public static void onLevelPassedOcean(String level) {
        log("onLevelPassedOcean", level);
    }

    public static void onLevelFailedOcean(String level) {
        log("onLevelFailedOcean", level);
    }

    public static void onLevelStart(String level) {
        log("onLevelStart", level);
    }

    public static void onLevelPassed(String level) {
        log("onLevelPassed", level);
    }

    public static void onLevelFailed(String level) {
        log("onLevelFailed", level);
    }

    public static void onEvent(String eventId) {
        log("onEvent", eventId);
    }

    public static void onEvent(String eventId, Map values) {
        log("onEvent", eventId + " " + values);
    }

    public static void onSplashAdImpression() {
        log("onSplashAdImpression", "");
    }

    public static void onSplashAdClicked() {
        log("onSplashAdClicked", "");
    }
}
