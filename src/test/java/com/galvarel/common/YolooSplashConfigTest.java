/*
 * Checks YolooSplashConfig on a plain Activity that wires it up in create: the splash activity,
 * then permission request 10010, then the second ad SDK start, and an in-window splash shown on
 * whichever activity was last set as current.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.YolooSplashAd;
import com.yoloogames.adsdk.ui.YolooSplashActivity;
import com.yoloogames.adsdk.ui.YolooSplashView;
import com.yoloogames.gaming.YolooConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A host activity that forwards its create, splash and permission callbacks to YolooSplashConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class YolooSplashConfigTest {

    private ActivityController<Activity> host;

    @Before
    public void setUp() {
        AppHarness.reset();
        // Only create runs here, so onYolooCreate is called where a host's onCreate would call it,
        // before start and resume.
        host = Robolectric.buildActivity(Activity.class).create();
        YolooSplashConfig.onYolooCreate(host.get(), new YolooSplashActivity.SplashActivityListener() {
            @Override
            public void onActivityShowAd() {
                // Each listener callback just forwards to the static handler of the same name.
                YolooSplashConfig.onActivityShowAd();
            }

            @Override
            public void onActivityDismiss() {
                YolooSplashConfig.onActivityDismiss();
            }

            @Override
            public void onActivityNoAdError(YolooAdError error) {
                YolooSplashConfig.onActivityNoAdError(error);
            }
        });
        host.start().resume();
        // The idle runs whatever the lifecycle steps posted before a test begins.
        AppHarness.idle();
    }

    @After
    public void tearDown() {
        YolooConfig.put("yl_inner_splash_interval", null);
    }

    @Test
    public void splashActivityThenPermissionsThenAdSdkOnlyForRequestCode10010() {
        assertEquals("splash_all", AppHarness.runSplashActivity(host.get()).getStringExtra("splash_placement_id"));
        assertEquals(10010, shadowOf(host.get()).getLastRequestedPermission().requestCode);

        // A result with any other request code is ignored, so the ad SDK starts only on 10010; the
        // log names the host's class, here Activity.
        YolooSplashConfig.onRequestPermissionsResult(10011, new String[0], new int[0]);
        assertFalse(AppHarness.logs("YolooAdSDK").contains("initAdOvhSDK Activity"));
        YolooSplashConfig.onRequestPermissionsResult(10010, new String[0], new int[0]);
        assertTrue(AppHarness.logs("YolooAdSDK").contains("initAdOvhSDK Activity"));
    }

    @Test
    public void noAdErrorStillRequestsPermissions() {
        // Called without the splash activity ever running, the no-ad path alone requests the
        // permissions and clears the in-progress flag.
        YolooSplashConfig.onActivityNoAdError(new YolooAdError("1", "no ad"));

        assertEquals(10010, shadowOf(host.get()).getLastRequestedPermission().requestCode);
        assertFalse(YolooSplashConfig.splashInProgress);
    }

    @Test
    public void inWindowSplashGoesOnTheUpdatedCurrentActivity() throws Exception {
        AppHarness.runSplashActivity(host.get());
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        // After this, findActivity answers with the updated activity whatever activity it is
        // given, as the stopped host shows.
        YolooSplashConfig.updateCurrentActivity(next.get());
        host.pause().stop();
        assertSame(next.get(), YolooGamingSDKBridge.getInstance().findActivity(host.get()));

        YolooConfig.put("yl_inner_splash_interval", "0");
        // Backgrounding the new activity with the interval at 0 puts the splash view on its decor
        // view, not on the host's.
        AppHarness.backgroundAndReturn(next, 5);
        YolooSplashView view = YolooSplashConfig.splashView;
        assertSame(next.get().getWindow().getDecorView(), view.getParent());

        // The countdown alone removes the view and ends the in-progress state.
        AppHarness.idleFor(YolooSplashAd.COUNTDOWN_SECONDS);
        assertNull(view.getParent());
        assertFalse(YolooSplashConfig.splashInProgress);
    }
}
