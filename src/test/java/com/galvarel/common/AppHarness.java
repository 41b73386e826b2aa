/*
 * Test helpers that drive the app's Android and Unity sides under Robolectric: they step
 * activities through their lifecycle, run the main looper by hand so posted callbacks fire, answer
 * the permission dialog, and collect what reaches Unity or the log as plain strings. Each test is
 * expected to call reset() first, because the activity, bridge, splash config and SDK classes keep
 * static fields that outlive one test.
 */
package com.galvarel.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.yoloogames.adsdk.YolooSplashAd;
import com.yoloogames.adsdk.ui.YolooSplashActivity;
import com.yoloogames.gaming.GameSDK;
import com.yoloogames.gaming.toolbox.Toolbox;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the tests and the launcher: Android's lifecycle, the splash activity, the
 * permission dialog and Unity's listener. Static state lives across tests, so reset() clears it.
 */
final class AppHarness {

    private AppHarness() {
    }

    /**
     * Puts every static field the tests touch back to its starting value, including the SDK
     * switches: no-ad flag off, interstitials allowed, login succeeding, payments failing and no
     * products.
     */
    static void reset() {
        GalvarelActivity.instance = null;
        GalvarelActivity.loginSuccess = false;
        GalvarelActivity.loggingIn = false;
        GalvarelActivity.loginListener = null;
        YolooGamingSDKBridge.instance = null;
        YolooGamingSDKBridge.adIsShown = false;
        YolooGamingSDKBridge.rewardAd = null;
        YolooGamingSDKBridge.interstitialAd = null;
        YolooGamingSDKBridge.interstitialImageAd = null;
        YolooSplashConfig.decorView = null;
        YolooSplashConfig.splashInProgress = false;
        YolooSplashConfig.lastBackgroundTime = 0;
        GameSDK.shouldCloseSplashAd(false);
        GameSDK.interstitialAllowed = true;
        Toolbox.loginFailure = null;
        PayTools.paid = false;
        // With this message an unpaid payNow reports -1; the bridge test swaps in another message
        // to get -2.
        PayTools.failureMessage = "not paid";
        PayTools.products.clear();
    }

    static void idle() {
        // Robolectric's main looper runs posted work only when told, and idle() runs everything
        // due now without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Advances the looper's clock, running delayed posts such as a splash countdown on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ActivityController<GalvarelActivity> startGame() {
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs what those steps posted.
        ActivityController<GalvarelActivity> game = Robolectric.buildActivity(GalvarelActivity.class).setup();
        idle();
        return game;
    }

    /**
     * Runs the splash activity that the activity asked for until it dismisses; returns its intent.
     */
    static Intent runSplashActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<YolooSplashActivity> splash = Robolectric.buildActivity(YolooSplashActivity.class, intent).setup();
        // One second past the countdown, so the splash's last tick and its dismissal have both run
        // before it is torn down.
        idleFor(YolooSplashAd.COUNTDOWN_SECONDS + 1);
        splash.pause().stop().destroy();
        return intent;
    }

    /**
     * Answers the activity's last permission request, all granted; returns the request.
     */
    static ShadowActivity.PermissionsRequest grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all granted, as the activity would get if the user
        // accepted.
        int[] granted = new int[request.requestedPermissions.length];
        for (int i = 0; i < granted.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return request;
    }

    /**
     * Sends the app to background for the given time, then brings it back.
     */
    static void backgroundAndReturn(ActivityController<? extends Activity> activity, long millis) throws InterruptedException {
        activity.pause().stop();
        // Thread.sleep passes real time but not the looper's clock, so nothing posted runs while
        // the activity is in the background.
        Thread.sleep(millis);
        activity.restart().resume();
        idle();
    }

    /**
     * Sets Unity's listener on the bridge; each callback is added as "adType result message".
     */
    static List<String> listenAsUnity(final boolean print) {
        final List<String> calls = new ArrayList<>();
        YolooGamingSDKBridge.getInstance().setAndroidListener(new AndroidListener() {
            @Override
            public void onCallbackAdToUnity(int adType, int result, String message) {
                // An empty message leaves a trailing space, so the tests expect strings such as
                // "1003 3 ".
                calls.add(adType + " " + result + " " + message);
                if (print) {
                    System.out.println("Unity <- onCallbackAdToUnity(" + adType + ", " + result + ", " + message + ")");
                }
            }
        });
        return calls;
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text of each entry logged under the tag, oldest first.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
