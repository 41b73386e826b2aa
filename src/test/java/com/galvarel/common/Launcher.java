/*
 * Plays one scripted session end to end and prints each step and all Android log output, asserting
 * nothing: launch, splash activity, granted permissions, a background trip that brings the
 * in-window splash, then Unity loading and showing a rewarded video and asking for products.
 */
package com.galvarel.common;

import android.content.Intent;

import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android and Unity would (README: mvn test -Dtest=Launcher). It plays the
 * host's part only: the launcher's start, the splash activity, the permission dialog, a trip to
 * the background, and Unity's calls; the log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Sends every Robolectric log entry to stdout, so SDK and bridge logs appear between the
        // step headings.
        ShadowLog.stream = System.out;

        System.out.println("== Android starts the launcher activity");
        ActivityController<GalvarelActivity> game = AppHarness.startGame();
        Intent splash = AppHarness.runSplashActivity(game.get());
        System.out.println("== The splash activity ran with splash_placement_id="
                + splash.getStringExtra("splash_placement_id"));
        System.out.println("== The user grants the permission request "
                + AppHarness.grantPermissions(game.get()).requestCode);

        System.out.println("== The app goes to background for 2 s (yl_inner_splash_interval=1) and back");
        YolooConfig.put("yl_inner_splash_interval", "1");
        // 2000 ms in the background outlasts the interval set just above, so the return shows an
        // in-window splash.
        AppHarness.backgroundAndReturn(game, 2000);
        System.out.println("== In-window splash on the decor view: " + (game.get().splashView.getParent() != null));
        // Four seconds of looper time let the countdown run before the check on whether splashView
        // was cleared.
        AppHarness.idleFor(4);
        System.out.println("== In-window splash removed: " + (game.get().splashView == null));

        System.out.println("== Unity sets its listener; the store has two products");
        // Products are added before getProducts, so the printed 2003 callback carries both.
        PayTools.products.add(new CommonResponseDataProduct(101, "Gem pack", "6.00"));
        PayTools.products.add(new CommonResponseDataProduct(102, "No ads", "12.00"));
        AppHarness.listenAsUnity(true);
        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();
        System.out.println("== Unity: loadVideoAd");
        // Each bridge call is followed by an idle, since the ads post their callbacks on the main
        // looper.
        bridge.loadVideoAd();
        AppHarness.idle();
        System.out.println("== Unity: showVideo");
        bridge.showVideo(null);
        AppHarness.idle();
        System.out.println("== Unity: getProducts");
        bridge.getProducts();
        AppHarness.idle();
    }
}
