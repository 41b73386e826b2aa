/*
 * Tests the bridge as Unity uses it: each test launches a fresh GalvarelActivity, calls bridge
 * methods and compares what reaches Unity's listener, and sometimes a recording ad listener, with
 * strings of the form "adType result message". Ad results arrive only after AppHarness.idle() runs
 * the posted callbacks, so the expected order mixes answers given at the call with those given
 * later. Codes seen: 3 loaded, 4 shown, 1 closed with reward or after an interstitial, 5 show
 * failure, -1 load already pending.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.activity.YolooPolicyActivity;
import com.yoloogames.gaming.GameSDK;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.Toolbox;
import com.yoloogames.gaming.toolbox.YolooException;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Unity's side: it calls the bridge after GalvarelActivity has started and listens through an
 * AndroidListener and, for ads, a YolooAdListener.
 */
@RunWith(RobolectricTestRunner.class)
public class YolooGamingSDKBridgeTest {

    private ActivityController<GalvarelActivity> game;
    private YolooGamingSDKBridge bridge;
    private List<String> unity;

    @Before
    public void setUp() {
        AppHarness.reset();
        game = AppHarness.startGame();
        // Takes the splash activity the launch started, so the policy-page test later sees only
        // its own start.
        shadowOf(game.get()).getNextStartedActivity();
        bridge = YolooGamingSDKBridge.getInstance();
        // Unity's listener goes on after the launch, so only callbacks caused by the test itself
        // are recorded.
        unity = AppHarness.listenAsUnity(false);
    }

    private List<String> listenAsAdListener() {
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy implements every YolooAdListener method by recording its name and first
        // argument; returning null suits methods with no result.
        bridge.setAdListener((YolooAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{YolooAdListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                        return null;
                    }
                }));
        return calls;
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        List<String> ad = listenAsAdListener();
        bridge.loadVideoAd();
        AppHarness.idle();
        assertTrue(bridge.videoIsReady());

        bridge.showVideo(null);
        AppHarness.idle();

        // Loaded (3), play started (4), then closed with reward (1).
        assertEquals(Arrays.asList("1003 3 ", "1003 4 ", "1003 1 "), unity);
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart",
                "onRewardedVideoAdClosed true"), ad);
        // After a close the bridge loads the next video by itself, so it is ready again.
        assertTrue("reloaded after close", bridge.videoIsReady());
    }

    @Test
    public void rewardedVideoPendingLoadNotReadyAndUnrewardedOrFailedPlay() {
        bridge.loadVideoAd();
        // The second load, made while the first is still posted, is refused with -1 at once.
        bridge.loadVideoAd();
        // Showing before the load has run reports 5, and the posted load then reports 3.
        bridge.showVideo(null);
        AppHarness.idle();
        assertEquals(Arrays.asList("1003 -1 rewardAd is loading", "1003 5 reward ad is not ready", "1003 3 "), unity);

        unity.clear();
        // Calling the bridge's ad callbacks directly plays the SDK's part: a close with no reward
        // in between reports 0 rather than 1.
        bridge.rewardAdListener.onRewardedVideoAdPlayStart();
        bridge.rewardAdListener.onRewardedVideoAdClosed();
        AppHarness.idle();
        assertEquals(Arrays.asList("1003 4 ", "1003 0 "), unity);

        unity.clear();
        YolooAdError error = new YolooAdError("7", "decoder");
        // A failed play reports 5 with the error's text, then 0 as a close, and clears adIsShown.
        bridge.rewardAdListener.onRewardedVideoAdPlayFailed(error);
        AppHarness.idle();
        assertEquals(Arrays.asList("1003 5 " + error, "1003 0 "), unity);
        assertFalse(YolooGamingSDKBridge.adIsShown);

        unity.clear();
        List<String> ad = listenAsAdListener();
        bridge.rewardAdListener.onRewardedVideoAdPlayFailed(error);
        AppHarness.idle();
        assertEquals(Arrays.asList("1003 5 " + error, "1003 0 "), unity);
        // The ad listener gets a new error that keeps the code and carries the whole first error's
        // text as its message, then a close without reward.
        assertEquals(Arrays.asList("onRewardedVideoAdPlayFailed " + new YolooAdError("7", error.toString()),
                "onRewardedVideoAdClosed false"), ad);
    }

    @Test
    public void interstitialsLoadShowAndClose() {
        List<String> ad = listenAsAdListener();
        bridge.loadInterstitialAd();
        // Each load made again before the looper runs is refused with -1, which Unity and the ad
        // listener's load-fail callback both receive.
        bridge.loadInterstitialImageAd();
        bridge.loadInterstitialAd();
        bridge.loadInterstitialImageAd();
        AppHarness.idle();
        assertTrue(bridge.interstitialIsReady() && bridge.interstitialImageIsReady() && bridge.canShowInterstitial());

        bridge.showInterstitialAd();
        bridge.showInterstitialImageAd();
        AppHarness.idle();

        // Refusals come first because they are answered at the call; loads, then each show and
        // close, follow in posting order.
        assertEquals(Arrays.asList("1002 -1 interAd is loading", "1004 -1 interImageAd is loading",
                "1002 3 ", "1004 3 ", "1002 4 ", "1002 1 ", "1004 4 ", "1004 1 "), unity);
        assertEquals(Arrays.asList("onInterstitialAdLoadFail YolooAdError{code=-1, errMsg=interAd is loading}",
                "onImageInterstitialAdLoadFail YolooAdError{code=-1, errMsg=interImageAd is loading}",
                "onInterstitialAdLoaded", "onImageInterstitialAdLoaded", "onInterstitialAdShow",
                "onInterstitialAdClose", "onImageInterstitialAdShow", "onImageInterstitialAdClose"), ad);
        assertTrue("reloaded after close", bridge.interstitialIsReady() && bridge.interstitialImageIsReady());
    }

    @Test
    public void interstitialsRefusedOrNotReadyReportShowFailure() {
        bridge.loadInterstitialAd();
        bridge.loadInterstitialImageAd();
        // Both shows come before the posted loads run, so they fail with 5 and the loads report 3
        // afterwards.
        bridge.showInterstitialAd();
        bridge.showInterstitialImageAd();
        AppHarness.idle();
        assertEquals(Arrays.asList("1002 5 ", "1004 5 ", "1002 3 ", "1004 3 "), unity);

        unity.clear();
        // With interstitials disallowed, a show reports 5 even though the ad has loaded.
        GameSDK.interstitialAllowed = false;
        assertFalse(bridge.canShowInterstitial());
        bridge.showInterstitialAd();
        AppHarness.idle();
        assertEquals(Arrays.asList("1002 5 "), unity);
    }

    @Test
    public void getProductsSendsDoubleEncodedListAfterLoginOrZeroOnFailure() {
        PayTools.products.add(new CommonResponseDataProduct(101, "Gem pack", "6.00"));
        bridge.getProducts();
        AppHarness.idle();
        assertEquals(1, unity.size());
        assertTrue(unity.get(0).startsWith("2003 1 "));
        // substring(7) drops the prefix "2003 1 "; the list field is itself a JSON string, so the
        // products need a second decode.
        Map outer = new Gson().fromJson(unity.get(0).substring(7), Map.class);
        List products = new Gson().fromJson((String) outer.get("list"), List.class);
        // Gson reads numbers back as doubles, so id 101 comes out as 101.0.
        assertEquals(Arrays.asList(101.0, "Gem pack", "6.00"), new ArrayList<Object>(((Map) products.get(0)).values()));

        unity.clear();
        GalvarelActivity.loginSuccess = false;
        // Login state is cleared and the login made to fail, so getProducts reports 0 with an
        // empty message.
        Toolbox.loginFailure = new YolooException("no network");
        bridge.getProducts();
        AppHarness.idle();
        assertEquals(Arrays.asList("2003 0 "), unity);
    }

    @Test
    public void payNowReportsUnpaidCancelledOrPaidAndCheckOrderReports() {
        // Every payNow result carries this JSON of the product id and order string passed in.
        String message = "{\"productId\":101,\"extraInfo\":\"order-1\"}";
        bridge.payNow(101, "order-1");
        AppHarness.idle();
        // This failure message makes the unpaid result -2 rather than -1.
        PayTools.failureMessage = "\u5df2\u53d6\u6d88\u652f\u4ed8";
        bridge.payNow(101, "order-1");
        AppHarness.idle();
        PayTools.paid = true;
        bridge.payNow(101, "order-1");
        bridge.checkOrder();
        AppHarness.idle();

        assertEquals(Arrays.asList("2001 -1 " + message, "2001 -2 " + message,
                "2001 " + PayTools.PAID_CODE + " " + message, "2002 0 "), unity);
    }

    @Test
    public void storeEventsReachPayTools() {
        // Both store calls log under PayTools.TAG without any idle.
        bridge.showIapProduct("5");
        bridge.sendIapReward("shop");

        assertEquals(Arrays.asList("showIapProductEvent 5", "sendIapRewardEvent shop"), AppHarness.logs(PayTools.TAG));
    }

    @Test
    public void policyPageStartsFromTheFoundActivity() {
        bridge.showPolicyPage();
        AppHarness.idle();

        // The page is started from the running game activity, so its intent is read from that
        // activity's shadow.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(YolooPolicyActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void gameEventsReachYolooEventsUnlessLoggingIsOff() {
        bridge.onEnterLaunchLoading();
        bridge.onEnterGame();
        bridge.onUserGuideStep("2");
        bridge.setUserLevel(4);
        bridge.startLevel("1");
        bridge.finishLevel("1");
        bridge.failLevel("1");
        bridge.startGameLevel("9");
        bridge.finishGameLevel("9");
        bridge.failGameLevel("9");
        bridge.event("open_shop");
        bridge.eventMap("buy", "{\"lv\":3,\"item\":\"gem\"}");
        // Logging is a static switch; with it off the last event is missing from the list, and it
        // is switched back on for later tests.
        YolooGamingSDKBridge.setLogEnabled(false);
        bridge.event("hidden");

        // startLevel and its kin map to the Ocean variants, startGameLevel and its kin to the
        // plain ones, and eventMap's JSON arrives as a map with 3 as 3.0.
        assertEquals(Arrays.asList("enterLaunchLoading ", "enterGame ", "onUserGuideStep 2",
                "onUpdatePlayerLevel 4", "onLevelStartOcean 1", "onLevelPassedOcean 1", "onLevelFailedOcean 1",
                "onLevelStart 9", "onLevelPassed 9", "onLevelFailed 9", "onEvent open_shop",
                "onEvent buy {lv=3.0, item=gem}"), AppHarness.logs(YolooEvents.TAG));
        YolooGamingSDKBridge.setLogEnabled(true);
    }

    @Test
    public void channelCallsReachTheChannel() {
        bridge.enterHomeScene();
        bridge.exitHomeScene();
        bridge.exitGame();
        bridge.goGameCenter();
        bridge.requstAuth();

        // goGameCenter and requstAuth log as goPlatformCenter and requestAuth under the channel
        // tag.
        assertEquals(Arrays.asList("enterHomeScene", "exitHomeScene", "exitGame", "goPlatformCenter", "requestAuth"),
                AppHarness.logs("YolooSDK:"));
    }

    @Test
    public void iapTestModeFollowsCloudVersionAndCloudConfigFallsBack() {
        // An unset key yields the default passed in.
        assertEquals("0.0.0", bridge.getCloudConfig("iap_debug_version", "0.0.0"));
        YolooConfig.put("iap_debug_version", "1.0.0");
        // Version 1.0.0 switches the IAP test on and 2.0.0 switches it off, as the last two log
        // lines show.
        bridge.configureIapTest();
        YolooConfig.put("iap_debug_version", "2.0.0");
        bridge.configureIapTest();
        YolooConfig.put("iap_debug_version", null);

        List<String> logs = AppHarness.logs("YolooSDK");
        assertEquals(Arrays.asList("iap test: true", "iap test: false"), logs.subList(logs.size() - 2, logs.size()));
    }

    @Test
    public void initSdkRunsOnceWithAContext() {
        // Dropping the instance makes getInstance build a new bridge with no context yet.
        YolooGamingSDKBridge.instance = null;
        YolooGamingSDKBridge fresh = YolooGamingSDKBridge.getInstance();
        Context app = RuntimeEnvironment.getApplication();

        // A null context is ignored and leaves ctx null.
        fresh.initSDK(null, "a", "b");
        assertNull(fresh.ctx);
        fresh.initSDK(app, "a", "b");
        // Once a context is kept, later calls change nothing: ctx stays the same and the SDK init
        // does not run again.
        fresh.initSDK(game.get(), "c", "d");

        assertSame(app, fresh.ctx);
        List<String> inits = AppHarness.logs("YolooAdSDK");
        assertEquals("init appId=a appKey=b", inits.get(inits.size() - 1));
        assertFalse(inits.contains("init appId=c appKey=d"));
    }
}
