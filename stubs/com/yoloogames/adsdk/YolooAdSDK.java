package com.yoloogames.adsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's entry point: no ad network is reached here, so each call only logs
 * what it gets.
 */
public class YolooAdSDK {

    public static final String TAG = "YolooAdSDK";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void initAdOvhSDK(Activity activity) {
        Log.i(TAG, "initAdOvhSDK " + activity.getClass().getSimpleName());
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }
}
