/*
 * Drives GalvarelActivity through launch and lifecycle and checks each step: login and ad SDK
 * start at launch, the splash activity then a permission request then the second ad SDK start, an
 * in-window splash after a trip to the background, the back key, and the shared login with its
 * listener.
 */
package com.galvarel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;

import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.YolooSplashAd;
import com.yoloogames.adsdk.ui.YolooSplashActivity;
import com.yoloogames.adsdk.ui.YolooSplashView;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.Toolbox;
import com.yoloogames.gaming.toolbox.YolooException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalvarelActivityTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    @After
    public void tearDown() {
        // The config is static, so an interval left at 0 would let later tests show in-window
        // splashes they do not expect.
        YolooConfig.put("yl_inner_splash_interval", null);
    }

    @Test
    public void startLogsInInitsAdSdkAndStartsSplashActivityWithConfiguredPlacement() {
        ActivityController<GalvarelActivity> game = AppHarness.startGame();

        Intent splash = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(YolooSplashActivity.class.getName(), splash.getComponent().getClassName());
        // The placement id travels to the splash activity as an intent extra.
        assertEquals("splash_all", splash.getStringExtra("splash_placement_id"));
        assertTrue(AppHarness.logs("YolooAdSDK").contains("init appId=galvarel_app_id appKey=galvarel_app_key"));
        assertTrue(GalvarelActivity.loginSuccess);
    }

    @Test
    public void noAdsFlagSetThroughBridgeSkipsSplash() {
        // The flag is set before launch, since the launch is what decides whether the splash
        // activity starts; reset() clears it again.
        YolooGamingSDKBridge.getInstance().closeSplashAd(true);

        ActivityController<GalvarelActivity> game = AppHarness.startGame();

        assertNull(shadowOf(game.get()).getNextStartedActivity());
        assertTrue(AppHarness.logs("YolooSDK").contains("user buy no ad"));
    }

    @Test
    public void splashDismissRequestsPermissionsAndTheAnswerStartsAdSdk() {
        ActivityController<GalvarelActivity> game = AppHarness.startGame();
        AppHarness.runSplashActivity(game.get());

        ShadowActivity.PermissionsRequest request = AppHarness.grantPermissions(game.get());

        // 10010 is the request code the activity uses; the splash config ignores any other code,
        // as YolooSplashConfigTest shows.
        assertEquals(10010, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertTrue(AppHarness.logs("YolooAdSDK").contains("initAdOvhSDK GalvarelActivity"));
    }

    @Test
    public void returnFromBackgroundShowsInWindowSplashUntilDismissOrNoAd() throws Exception {
        ActivityController<GalvarelActivity> game = AppHarness.startGame();
        AppHarness.runSplashActivity(game.get());
        // Set after the splash activity ran, so an interval of 0 lets even a 5 ms background trip
        // bring the in-window splash.
        YolooConfig.put("yl_inner_splash_interval", "0");
        GalvarelActivity activity = game.get();

        AppHarness.backgroundAndReturn(game, 5);
        YolooSplashView view = activity.splashView;
        // The splash view is added to the activity's decor view and stays there until its
        // countdown runs out.
        assertSame(activity.getWindow().getDecorView(), view.getParent());
        assertTrue(AppHarness.logs(YolooEvents.TAG).contains("onSplashAdImpression "));
        AppHarness.idleFor(YolooSplashAd.COUNTDOWN_SECONDS);
        assertNull(view.getParent());
        assertFalse(activity.splashInProgress);

        AppHarness.backgroundAndReturn(game, 5);
        view = activity.splashView;
        // A no-ad error removes the view at once and clears both splashView and the in-progress
        // flag, so a later return can show again.
        activity.onNoAdError(new YolooAdError("1", "no ad"));
        assertNull(view.getParent());
        assertNull(activity.splashView);
        assertFalse(activity.splashInProgress);
    }

    @Test
    public void noInWindowSplashWithinIntervalOrWhileAdShownAndOneAtATime() throws Exception {
        ActivityController<GalvarelActivity> game = AppHarness.startGame();
        AppHarness.runSplashActivity(game.get());
        GalvarelActivity activity = game.get();

        // With the interval unset, a 5 ms trip does not bring an in-window splash.
        AppHarness.backgroundAndReturn(game, 5);
        assertNull(activity.splashView);

        YolooConfig.put("yl_inner_splash_interval", "0");
        // Even with the interval at 0, no splash is shown while the bridge reports another ad on
        // screen.
        YolooGamingSDKBridge.adIsShown = true;
        AppHarness.backgroundAndReturn(game, 5);
        assertNull(activity.splashView);

        activity.showSplashAd(false);
        YolooSplashAd first = activity.splashAd;
        // A second call while the first splash is in progress keeps the same ad rather than
        // loading another.
        activity.showSplashAd(false);
        assertSame(first, activity.splashAd);
    }

    @Test
    public void backKeyAloneCallsExitGame() {
        ActivityController<GalvarelActivity> game = AppHarness.startGame();

        // Only the back key reaches exitGame; the volume key logs nothing under the channel tag.
        game.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Arrays.asList("exitGame"), AppHarness.logs("YolooSDK:"));
    }

    @Test
    public void loginIsSharedRetriedAfterFailureAndToldAtOnceWhenDone() {
        AppHarness.startGame();
        // Undoes the login that startGame already completed, so loginYolooSDK really logs in
        // again.
        GalvarelActivity.loginSuccess = false;
        final List<String> results = new ArrayList<>();
        GalvarelActivity.LoginListener listener = new GalvarelActivity.LoginListener() {
            @Override
            public void loginSuccess() {
                results.add("success");
            }

            @Override
            public void loginFailure() {
                results.add("failure");
            }
        };

        // Toolbox fails the login while this field is set; null lets it succeed.
        Toolbox.loginFailure = new YolooException("no network");
        GalvarelActivity.setLoginListener(listener);
        GalvarelActivity.loginYolooSDK();
        // Idles so any posted login result reaches the listener before the check.
        AppHarness.idle();
        assertEquals(Arrays.asList("failure"), results);

        Toolbox.loginFailure = null;
        GalvarelActivity.loginYolooSDK();
        AppHarness.idle();
        assertEquals(Arrays.asList("failure", "success"), results);

        // Setting a listener after a successful login reports success at once, with no idle
        // needed.
        GalvarelActivity.setLoginListener(listener);
        assertEquals(Arrays.asList("failure", "success", "success"), results);
    }
}
