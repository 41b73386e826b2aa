package com.yoloogames.gaming;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the gaming SDK's entry point. It keeps the app, tells the app listener when the
 * app's first started activity starts and its last one stops, and keeps the no-ads and IAP test
 * flags. No server is reached.
 */
public class GameSDK {

    public static final String TAG = "GameSDK";

    public interface InitializeListener {
        void onFinished();
    }

    public interface YolooAppListener {
        void inBackground();

        void inForeground();
    }

    /**
     * Read by canShowInterstitial; only a test clears it.
     */
    public static boolean interstitialAllowed = true;

    private static Application application;
    private static YolooAppListener appListener;
    private static int startedActivities;
    private static boolean closeSplashAd;
    private static boolean testIap;

    public static void initialize(Application app, final InitializeListener listener) {
        if (application != app) {
            application = app;
            startedActivities = 0;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    if (startedActivities++ == 0 && appListener != null) {
                        appListener.inForeground();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (--startedActivities == 0 && appListener != null) {
                        appListener.inBackground();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinished();
            }
        });
    }

    public static void setAppListener(YolooAppListener listener) {
        appListener = listener;
    }

    public static void shouldCloseSplashAd(boolean close) {
        closeSplashAd = close;
    }

    public static boolean isCloseSplashAd() {
        return closeSplashAd;
    }

    public static String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Test mode is only kept: it makes no payment succeed.
     */
    public static void setTestIap(boolean test) {
        testIap = test;
        Log.i(TAG, "setTestIap " + testIap);
    }

    public static void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissions " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public static boolean canShowInterstitial(String placementId) {
        return interstitialAllowed;
    }
}
