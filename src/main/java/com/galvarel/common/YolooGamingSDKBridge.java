/*
 * Connects a game to the Yoloo ad, event and payment SDKs through one shared instance, and reports
 * results as (type, result, message) triples to an AndroidListener and, for ads, also to an
 * optional YolooAdListener. The three ad kinds (rewarded video, interstitial, image interstitial)
 * work the same way. A public load method checks the request flags, an inner load method creates
 * the ad object and its SDK listener on first use, and that listener updates the
 * ready/loading/requested flags, notifies both listeners and reloads after a close or show error.
 * AndroidListener callbacks are posted on callbackLooper, which load, show and pay calls set from
 * the calling thread. initSDK must run first because it stores the context that every ad and
 * PayTools call uses.
 */
package com.galvarel.common;

import platform.sdk.channel.core.SdkGuard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.YolooAdSDK;
import com.yoloogames.adsdk.YolooInterstitialAd;
import com.yoloogames.adsdk.YolooInterstitialAdListener;
import com.yoloogames.adsdk.YolooInterstitialImageAd;
import com.yoloogames.adsdk.YolooRewardAd;
import com.yoloogames.adsdk.YolooRewardAdListener;
import com.yoloogames.adsdk.activity.YolooPolicyActivity;
import com.yoloogames.gaming.GameSDK;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.YolooException;
import com.yoloogames.gaming.toolbox.payment.PayTools;
import com.yoloogames.gaming.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * rewardAd, interstitialAd and interstitialImageAd are static and created once, but their SDK
 * listeners are anonymous classes bound to the instance that created them. The flags those
 * listeners update therefore belong to that instance, which is why callers reach the bridge
 * through getInstance.
 */
public class YolooGamingSDKBridge {

    /**
     * Set to true when a video starts playing or an interstitial of either kind is shown, and back
     * to false on close. It is shared by all three ad kinds.
     */
    public static boolean adIsShown;
    /**
     * Recorded only when rewardAd is first created. Reloads after a close and background loads
     * from videoIsReady reuse this value.
     */
    public String videoPlacementId;
    /**
     * True after the SDK reports a successful load. Cleared on close and on play failure, so it
     * tracks whether a loaded video is waiting to be shown.
     */
    public boolean videoReady;
    /**
     * Marks a load that a caller asked for through loadVideoAd. Only a requested load reports its
     * loaded or failed result, so automatic reloads after a close just set videoReady without
     * notifying anyone.
     */
    public boolean videoRequested;
    /**
     * Guards rewardAd.load() so that overlapping calls start only one SDK load. It is cleared by
     * both the loaded and the failed callback.
     */
    public boolean videoLoading;
    /**
     * These four interstitial fields follow the same rules as the four video fields above.
     */
    public String interstitialPlacementId;
    public boolean interstitialReady;
    public boolean interstitialRequested;
    public boolean interstitialLoading;
    /**
     * These image interstitial fields follow the same rules as the video and interstitial fields
     * above.
     */
    public String interstitialImagePlacementId;
    public boolean interstitialImageReady;
    public boolean interstitialImageRequested;
    public boolean interstitialImageLoading;
    /**
     * Only stored and returned through its setter and getter. Nothing else in this class reads it.
     */
    public String splashPlacementId;
    /**
     * Set by onReward during playback and read when the video closes to choose the close result,
     * then reset to false for the next video.
     */
    public boolean rewardGranted;

    public static YolooInterstitialAd interstitialAd;
    public static YolooRewardAd rewardAd;
    public Activity activity;
    public Context ctx;
    public boolean sdkInitialized;
    /**
     * Optional second callback target. Each ad event is passed to it as well as to the
     * AndroidListener when it is set, so both can receive the same event.
     */
    public YolooAdListener adListener;
    /**
     * Kept so that showVideo can report a show failure through the same handler the SDK itself
     * calls. Because of that, local and SDK failures take the same path.
     */
    public YolooRewardAdListener rewardAdListener;
    /**
     * Kept for the same reason as rewardAdListener: showInterstitialAd reports its own failures
     * through it.
     */
    public YolooInterstitialAdListener interstitialAdListener;
    public YolooInterstitialAdListener interstitialImageAdListener;

    public static Logger logger = new Logger("YolooSDK");
    public static YolooInterstitialImageAd interstitialImageAd;

    public static YolooGamingSDKBridge instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YolooGamingSDKBridge getInstance() {
        if (instance == null) {
            instance = new YolooGamingSDKBridge();
        }
        return instance;
    }
    /**
     * This hook and the four below only call SdkGuard.getInstance() and write a log line. No other
     * state changes.
     */
    public void enterHomeScene() {
        SdkGuard.getInstance();
        Log.i("YolooSDK:", "enterHomeScene");
    }

    public void exitHomeScene() {
        SdkGuard.getInstance();
        Log.i("YolooSDK:", "exitHomeScene");
    }

    public void exitGame() {
        SdkGuard.getInstance();
        Log.i("YolooSDK:", "exitGame");
    }

    public void goGameCenter() {
        SdkGuard.getInstance();
        Log.i("YolooSDK:", "goPlatformCenter");
    }

    public void requstAuth() {
        SdkGuard.getInstance();
        Log.i("YolooSDK:", "requestAuth");
    }
    /**
     * Main callback target. Every sendCallbackToUnity call and every payment, order and product
     * result is delivered through onCallbackAdToUnity on this listener.
     */
    public AndroidListener androidListener;

    public void setAndroidListener(AndroidListener androidListener) {
        this.androidListener = androidListener;
    }

    /**
     * Returns null and logs an error when no listener has been set. Every caller checks for null
     * first, so with no listener those callbacks are skipped.
     */
    public AndroidListener getAndroidListener() {
        if (androidListener != null) {
            return androidListener;
        } else {
            Log.e("YolooSDK"," please use GalvarelForAndroid.getInstance to get object");
            return null;
        }
    }
    /**
     * Prefers the activity field when it is set. Otherwise it walks down ContextWrapper base
     * contexts recursively until it reaches an Activity. It returns null for a null context or for
     * a context that is neither an Activity nor a wrapper.
     */
    public Activity findActivity(Context context) {
        if (activity != null) {
            return activity;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Decides whether in-app purchases run in test mode. An asset value of exactly "true" turns
     * test mode on. If the asset value is missing or anything else, test mode is on only when the
     * cloud key iap_debug_version (default "0.0.0") equals the app's version name. For example,
     * asset "false", cloud "1.2.0" and version "1.2.0" give true. PayTools is created with ctx, so
     * initSDK must have run first.
     */
    public void configureIapTest() {
        String iapTest = PropertiesUtils.getBasicConfigValueFromAssets("mIap_debugable");
        if (iapTest == null) {
            //未配置 使用云端配置
            if (getCloudConfig("iap_debug_version", "0.0.0").equals(GameSDK.getVersionName())) {
                iapTest = "true";
            } else {
                iapTest = "false";
            }
        } else {
            if (!iapTest.equals("true")) {
                if (getCloudConfig("iap_debug_version", "0.0.0").equals(GameSDK.getVersionName())) {
                    iapTest = "true";
                } else {
                    iapTest = "false";
                }
            }
        }
        // iapTest cannot be null here, because each branch above assigns "true" or "false" unless
        // the asset already held "true".
        boolean isTest = iapTest.equals("true");
        logger.infoLog("iap test: " + isTest);
        GameSDK.setTestIap(isTest);
        if (isTest) {
            PayTools.getInstance(ctx);
        }
    }

    public void onEnterLaunchLoading() {
        logger.infoLog("onEnterLaunchLoading");
        YolooEvents.enterLaunchLoading();
    }

    public void onEnterGame() {
        logger.infoLog("onEnterGame");
        YolooEvents.enterGame();
    }

    /**
     * guideStep is appended to the log text without a separator.
     */
    public void onUserGuideStep(String guideStep) {
        logger.infoLog("onUserGuideStep" + guideStep);
        YolooEvents.onUserGuideStep(guideStep);
    }

    public void setUserLevel(int level) {
        logger.infoLog("setUserLevel: " + level);
        YolooEvents.onUpdatePlayerLevel(level);
    }

    /**
     * startLevel, finishLevel and failLevel forward to the Ocean variants of the level events. The
     * startGameLevel, finishGameLevel and failGameLevel methods below forward to the plain
     * variants, although both sets write the same log text.
     */
    public void startLevel(String level) {
        logger.infoLog("startLevel: " + level);
        YolooEvents.onLevelStartOcean(level);
    }

    public void finishLevel(String level) {
        logger.infoLog("finishLevel: " + level);
        YolooEvents.onLevelPassedOcean(level);
    }

    public void failLevel(String level) {
        logger.infoLog("failLevel: " + level);
        YolooEvents.onLevelFailedOcean(level);
    }

    public void startGameLevel(String level) {
        logger.infoLog("startLevel: " + level);
        YolooEvents.onLevelStart(level);
    }

    public void finishGameLevel(String level) {
        logger.infoLog("finishLevel: " + level);
        YolooEvents.onLevelPassed(level);
    }

    public void failGameLevel(String level) {
        logger.infoLog("failLevel: " + level);
        YolooEvents.onLevelFailed(level);
    }

    public void event(String eventId) {
        logger.infoLog("event: " + eventId);
        YolooEvents.onEvent(eventId);
    }

    /**
     * properties must be a JSON object string. Gson parses it into an untyped Map, so numbers come
     * out as Double and nested objects as maps. Malformed JSON throws from Gson, and a null string
     * gives a null map.
     */
    public void eventMap(String eventId, String properties) {

        logger.infoLog("eventMap: "+eventId+" jsonStr: "+properties);

        Map map = new Gson().fromJson(properties, Map.class);

        YolooEvents.onEvent(eventId, map);
    }

    /**
     * Switches event logging, SDK logging and ad network debug logging together. It is static, so
     * it can be called before an instance exists.
     */
    public static void setLogEnabled(boolean enabled) {
       YolooEvents.setLoggable(enabled);
       Logger.setLoggable(enabled);
       YolooAdSDK.setNetworkLogDebug(enabled);
    }

    public void closeSplashAd(boolean isClose) {
        logger.infoLog("closeSplashAd: " + isClose);
        GameSDK.shouldCloseSplashAd(isClose);

    }

    /**
     * Runs the ad SDK init only once per instance. A null context returns before sdkInitialized is
     * set, so a later call with a valid context can still succeed. ctx is stored before
     * YolooAdSDK.init because all ad and PayTools objects are built from it.
     */
    public void initSDK(Context context, String appId, String appkey) {

        if (sdkInitialized) {
            return;
        }
        logger.infoLog("initSDK: adsdk");
        if (context == null) {
            logger.errorLog("initSDK: context is null");
            return;
        }
        ctx = context;
        YolooAdSDK.init(ctx, appId, appkey);
        sdkInitialized = true;
    }

    /**
     * Reads a string from the remote config through YolooConfig, passing along the caller's
     * default value.
     */
    public String getCloudConfig(String key, String defaultValue) {
        return YolooConfig.getString(key, defaultValue);
    }

    public void setSplashPlacementId(String placementId) {
        splashPlacementId = placementId;
    }

    public String getSplashPlacementId() {
        return splashPlacementId;
    }

    /**
     * Reads the placement id from the asset config on every call. It captures the calling thread's
     * looper for later callbacks. A request already in progress is reported as a failure with
     * result -1. An ad that is already loaded is reported as loaded (result 3) without loading
     * again. Any other case marks the request and starts a load.
     */
    public void loadVideoAd() {
        String placementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_rewardvideo_all");
        logger.infoLog("loadVideoAd " + placementId);
        callbackLooper = Looper.myLooper();
        // A second request before the first finishes is answered at once with a failure, and the
        // first request keeps its pending load.
        if (videoRequested) {
            if (getAndroidListener() != null) {
                logger.infoLog("onRewardedVideoAdFailed: " + "rewardAd is loading");

                sendCallbackToUnity(1003,-1,"rewardAd is loading");

            }
            if (adListener != null) {
                adListener.onRewardedVideoAdFailed(new YolooAdError("-1",
                        "rewardAd is loading"));
            }
            return;
        } else if ((rewardAd != null) && (videoReady)){
            if (getAndroidListener() != null) {
                logger.infoLog("onRewardedVideoAdLoaded");

                sendCallbackToUnity(1003,3,"");
                return;
            }
            if (adListener != null) {
                adListener.onRewardedVideoAdLoaded();
                return;
            }
        }
        // Must be set before the inner load so that the listener's loaded or failed callback
        // reports the result back to the caller.
        videoRequested = true;
        innerLoadVideoAd(placementId);
    }

    /**
     * Creates rewardAd and its listener only when rewardAd is null. The placementId argument
     * therefore matters only on that first call, and later calls reload the first placement. Each
     * call then starts a load unless one is already in flight.
     */
    public void innerLoadVideoAd(String placementId) {
        logger.infoLog("innerLoadVideoAd: " + placementId + " ctx: " + ctx);
        if (rewardAd == null) {
            this.videoPlacementId = placementId;
            logger.infoLog("addRewardVideoListener");
            rewardAd = new YolooRewardAd(ctx, placementId);
            /**
             * 设置激励视频事件监听
             */
            rewardAdListener = new YolooRewardAdListener() {
                // 激励视频广告加载成功回调
                public void onRewardedVideoAdLoaded() {
                    logger.infoLog("onRewardedVideoAdLoaded");

                   // Every successful load, requested or automatic, marks the ad ready and ends
                   // the loading state.
                   videoReady = true;
                   videoLoading = false;

                    // Only a caller-requested load sends result 3. Clearing videoRequested
                    // afterwards lets the next loadVideoAd start a fresh request.
                    if (videoRequested) {
                        if (getAndroidListener() != null) {
                            sendCallbackToUnity(1003,3,"");
                            }
                            if (adListener != null) {
                                adListener.onRewardedVideoAdLoaded();
                            }
                            videoRequested = false;

                    }

                }

                // 激励视频广告加载失败回调
                public void onRewardedVideoAdFailed(YolooAdError error) {
                    // A null error gets a fixed message so that the log and the callback never
                    // carry a null string.
                    String errMsg = error == null ? "reward ad is loading"
                            : error.toString();
                    logger.infoLog("onRewardedVideoAdFailed" + errMsg);
                    videoLoading = false;
                    if (videoRequested) {
                        // videoRequested is cleared before notifying, so a listener that retries
                        // through loadVideoAd inside the callback is not rejected as a duplicate.
                        videoRequested = false;
                        if (getAndroidListener() != null) {
                            sendCallbackToUnity(1003,-1,errMsg);
                        }
                        if (adListener != null) {
                            adListener.onRewardedVideoAdFailed(error);
                        }

                    }

                }

                // 激励视频广告关闭回调
                public void onRewardedVideoAdClosed() {
                    adIsShown = false;
                    logger.infoLog("onRewardedVideoAdClosed");
                    // The close result is the reward flag. For example, if onReward fired during
                    // playback the result is 1, and if the user closed early it is 0. The value is
                    // captured here, so resetting rewardGranted below does not change what the
                    // posted runnable sends.
                    int reward = rewardGranted ? 1
                            : 0;
                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    // The AndroidListener path runs later on callbackLooper: it clears videoReady,
                    // sends result code 1003 with the reward value, then reloads. The adListener
                    // path below runs at once on the SDK's callback thread.
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            videoReady = false;
                            logger.infoLog("in handler");
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1003,reward,"");
                                innerLoadVideoAd(videoPlacementId);
                            }

                        }
                    });
                    if (adListener != null) {
                        logger.infoLog("in ad listener");
                        videoReady = false;
                        adListener.onRewardedVideoAdClosed(rewardGranted);
                        // When both listeners are set, the reload runs twice. The second call
                        // finds videoLoading set and returns without loading again.
                        innerLoadVideoAd(videoPlacementId);
                    }
                    // Reset after both paths have read the flag, so the next video starts with no
                    // reward.
                    rewardGranted = false;
                }

                // 激励视频广告视频播放失败回调
                public void onRewardedVideoAdPlayFailed(final YolooAdError error) {
                    // showVideo passes null when it fails before anything is shown, so a null
                    // error means a local failure.
                    final String errMsg = error == null ? "reward ad is not ready"
                            : error.toString();
                    logger.infoLog("onRewardedVideoAdPlayFailed: " + errMsg);
                    if (getAndroidListener() != null) {
                        if (callbackLooper == null) {
                            callbackLooper = Looper.getMainLooper();
                        }
                        // Result 5 marks a play failure and carries the error text as the message.
                        new Handler(callbackLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getAndroidListener() != null) {
                                    videoReady = false;
                                    getAndroidListener().onCallbackAdToUnity(1003,5,errMsg);
                                    // A null error means showVideo raised the failure itself and
                                    // nothing was shown, so no close is synthesized. An SDK error
                                    // during playback is treated as a close, which reports the
                                    // reward result and starts a reload. The close runs once: here
                                    // when an Android listener is set, else in the branch below.
                                    if (error != null) {
                                        onRewardedVideoAdClosed();
                                    }
                                }
                            }
                        });
                    }
                    if (adListener != null) {
                        videoReady = false;
                        // A local failure has no SDK error code, so -1 is used, and the message is
                        // built the same way as for the AndroidListener.
                        String code = error == null ? "-1" : error.getCode();
                        adListener.onRewardedVideoAdPlayFailed(new YolooAdError(
                                code, errMsg));
                        if (error != null && getAndroidListener() == null) {
                            onRewardedVideoAdClosed();
                        }
                    }
                }

                // 激励视频广告视频播放成功回调
                public void onRewardedVideoAdPlayStart() {
                    // Result 4 reports the start of playback to the AndroidListener.
                    adIsShown = true;
                    logger.infoLog("onRewardedVideoAdPlayStart");
                    if (getAndroidListener() != null) {
                        sendCallbackToUnity(1003,4,"");
                    }
                    if (adListener != null) {
                        adListener.onRewardedVideoAdPlayStart();
                    }
                }

                // 激励视频广告视频播放结束回调
                public void onRewardedVideoAdPlayEnd() {
                    // Only logged. The reward comes from onReward, not from reaching the end of
                    // playback.
                    logger.infoLog("onRewardedVideoAdPlayEnd");
                }

                // 激励视频广告视频点击回调
                public void onRewardedVideoAdPlayClicked() {
                    // Result 2 reports a click.
                    logger.infoLog("onRewardedVideoAdPlayClicked");
                    if (getAndroidListener() != null) {
                        sendCallbackToUnity(1003,2,"");
                    }
                    if (adListener != null) {
                        adListener.onRewardedVideoAdPlayClicked();
                    }

                }

                @Override
                public void onReward() {
                    logger.infoLog("onReward");
                    rewardGranted = true;
                }
            };
            // The listener is attached once, together with the ad object. Later calls reuse both.
            rewardAd.setAdListener(rewardAdListener);
        }

        // A call made while a load is in flight starts no second load. Its outcome arrives through
        // the listener callbacks already attached.
        if(videoLoading){
            logger.infoLog("innerLoadVideoAd ad is loading");
            return;
        }
        videoLoading = true;
        rewardAd.load();
    }


    /**
     * Same request flow as loadVideoAd, with type code 1002 and the interstitial flags. On the
     * ready path, both listeners are notified before returning.
     */
    public void loadInterstitialAd() {

        String placementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_all");
        logger.infoLog("loadInterstitialAd " + placementId);
        if (interstitialRequested) {
            logger.infoLog("onInterstitialAdLoadFail: "
                    + "interAd is loading");
            if (getAndroidListener() != null) {
                sendCallbackToUnity(1002,-1,"interAd is loading");
            }
            if (adListener != null) {
                adListener.onInterstitialAdLoadFail(new YolooAdError("-1",
                        "interAd is loading"));
            }
            return;
        }

        // An interstitial that is already loaded is reported as loaded again (result 3) without
        // starting a new load.
        if(interstitialAd != null && interstitialReady){
            if (getAndroidListener() != null) {
                logger.infoLog("onInterstitialAdLoaded");
                sendCallbackToUnity(1002,3,"");
            }
            if (adListener != null) {
                adListener.onInterstitialAdLoaded();
            }
            return;
        }

        // Marks this as a caller request, so the listener's loaded or failed callback reports
        // back.
        interstitialRequested = true;
        innerLoadInterstitialAd(placementId);
    }


    /**
     * Creates interstitialAd and its listener only on the first call. Later calls reload the first
     * placement id, and each call starts a load unless one is already running.
     */
    public void innerLoadInterstitialAd(String placementId) {
        logger.infoLog("innerLoadInterstitialAd");
        if (interstitialAd == null) {
            this.interstitialPlacementId = placementId;

            interstitialAd = new YolooInterstitialAd(ctx, placementId);

            logger.infoLog("AddInterstitialAdListener");

            interstitialAdListener = new YolooInterstitialAdListener() {

                @Override
                public void onInterstitialAdLoaded() {
                    logger.infoLog("onInterstitialAdLoaded");
                   interstitialLoading = false;
                   // Ready is set on every successful load. Result 3 goes out only when the load
                   // was requested.
                   interstitialReady = true;
                    if (interstitialRequested) {
                        if (getAndroidListener() != null) {
                            sendCallbackToUnity(1002,3,"");
                        }
                        if (adListener != null) {
                            adListener.onInterstitialAdLoaded();
                        }
                        interstitialRequested = false;
                    }

                }

                @Override
                public void onInterstitialAdLoadFail(YolooAdError error) {
                    logger.infoLog("onInterstitialAdLoadFail: " + error.toString());
                    interstitialLoading = false;
                    if (interstitialRequested) {
                        // Cleared before notifying so that a retry from inside the callback is
                        // accepted. The AndroidListener receives an empty message here.
                        interstitialRequested = false;
                        if (getAndroidListener() != null) {
                            sendCallbackToUnity(1002,-1,"");
                        }
                        if (adListener != null) {
                            adListener.onInterstitialAdLoadFail(error);
                        }
                    }
                }

                @Override
                public void onInterstitialAdShow() {
                    adIsShown = true;
                    logger.infoLog("onInterstitialAdShow");
                    // No listener check is needed around this call, because sendCallbackToUnity
                    // does its own null check.
                    sendCallbackToUnity(1002,4,"");
                    if (adListener != null) {
                        adListener.onInterstitialAdShow();
                    }

                }

                @Override
                public void onInterstitialAdClicked() {
                    logger.infoLog("onInterstitialAdClicked");
                    if (getAndroidListener() != null) {
                        sendCallbackToUnity(1002,2,"");
                    }
                    if (adListener != null) {
                        adListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdClose() {
                    adIsShown = false;
                    logger.infoLog("onInterstitialAdClose");
                    // Cleared at once so that interstitialIsReady and loadInterstitialAd see no ad
                    // until the reload finishes.
                    interstitialReady = false;
                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    // Sends result 1 (closed) to the AndroidListener on callbackLooper, then
                    // reloads.
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1002,1,"");
                                innerLoadInterstitialAd(interstitialPlacementId);
                            }
                        }
                    });

                    if (adListener != null) {
                        adListener.onInterstitialAdClose();
                        // This reload runs synchronously before the posted one. When both
                        // listeners are set, the later call returns at the interstitialLoading
                        // guard.
                        innerLoadInterstitialAd(interstitialPlacementId);
                    } else {
                        logger.infoLog("madlistener is null");
                    }


                }

                @Override
                public void onInterstitialAdVideoStart() {
                    logger.infoLog("onInterstitialAdVideoStart");

                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    logger.infoLog("onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(YolooAdError adError) {
                    interstitialReady = false;
                    String errorString = adError == null ? null : adError.toString();
                    logger.infoLog("onInterstitialAdVideoError" + errorString);
                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    new Handler(callbackLooper).post(new Runnable() {

                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1002,5,"");
                                innerLoadInterstitialAd(interstitialPlacementId);
                            }
                        }
                    });
                    if (adListener != null) {
                        logger.infoLog("adlistener in");
                        // For a null error, code -1 and a fixed message stand in, so adListener
                        // always receives a non-null YolooAdError.
                        String code = adError == null ? "-1" : adError.getCode();
                        String err = adError == null ? "inter is not ready" : adError.getErrMsg();
                        adListener.onInterstitialAdVideoError(new YolooAdError(code,err));
                        innerLoadInterstitialAd(interstitialPlacementId);
                    }
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
        }

        // Skips a second load while one is in flight. The loaded or failed callback clears this
        // flag.
        if (interstitialLoading) {
            logger.infoLog("innerLoadInterstitialAd ad is loading");
            return;
        }

        interstitialLoading = true;
        interstitialAd.load();
    }

    /**
     * Same request flow as loadInterstitialAd for the image interstitial, using type code 1004 and
     * the onImage* methods of adListener.
     */
    public void loadInterstitialImageAd() {
        String placementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_image_all");
        logger.infoLog("loadInterstitialImageAd " + placementId);
        if (interstitialImageRequested) {
            logger.infoLog("onInterstitialImageAdLoadFail: "
                    + "interImageAd is loading");
            if (getAndroidListener() != null) {
                sendCallbackToUnity(1004,-1,"interImageAd is loading");
            }
            if (adListener != null) {
                adListener.onImageInterstitialAdLoadFail(new YolooAdError("-1", "interImageAd is loading"));
            }
            return;
        }else if ((interstitialImageAd != null) && (interstitialImageReady)){
            if (getAndroidListener() != null) {
                logger.infoLog("onInterstitialImageAdLoaded");

                sendCallbackToUnity(1004,3,"");

            }
            if (adListener != null) {
                adListener.onImageInterstitialAdLoaded();
            }
            return;
        }
        interstitialImageRequested = true;
        innerLoadInterstitialImageAd(placementId);
    }

    /**
     * Creates interstitialImageAd and its listener only once. Later calls reuse the first
     * placement id and load unless a load is already running.
     */
    public void innerLoadInterstitialImageAd(String placementId) {
        logger.infoLog("innerLoadInterstitialImageAd");

        if (interstitialImageAd == null) {

            this.interstitialImagePlacementId = placementId;

            interstitialImageAd = new YolooInterstitialImageAd(ctx, placementId);

            logger.infoLog("AddInterstitialImageAdListener");

            // Implements the same YolooInterstitialAdListener interface as the interstitial. Each
            // event is routed to the image-specific adListener method with type code 1004.
            interstitialImageAdListener = new YolooInterstitialAdListener() {


                @Override
                public void onInterstitialAdLoaded() {
                    logger.infoLog("onInterstitialImageAdLoaded");
                        interstitialImageLoading = false;
                        interstitialImageReady = true;
                        if(interstitialImageRequested){
                            if (getAndroidListener() != null) {
                                sendCallbackToUnity(1004,3,"");
                            }
                            if (adListener != null) {
                                adListener.onImageInterstitialAdLoaded();
                            }
                            interstitialImageRequested = false;
                        }

                }

                @Override
                public void onInterstitialAdLoadFail(YolooAdError error) {
                    logger.infoLog("onInterstitialImageAdLoadFail: " + error.toString());
                    interstitialImageLoading = false;
                    if(interstitialImageRequested){
                        // The adListener check that follows on the same line is a separate if, so
                        // both listeners are notified independently.
                        interstitialImageRequested = false;
                        if (getAndroidListener() != null) {
                            sendCallbackToUnity(1004,-1,"");
                        } if (adListener != null) {
                            adListener.onImageInterstitialAdLoadFail(error);
                        }
                    }

                }

                @Override
                public void onInterstitialAdShow() {
                    adIsShown = true;
                    logger.infoLog("onInterstitialImageAdShow");
                    sendCallbackToUnity(1004,4,"");
                    if (adListener != null) {
                        adListener.onImageInterstitialAdShow();
                    }

                }

                @Override
                public void onInterstitialAdClicked() {
                    logger.infoLog("onInterstitialImageAdClicked");
                    if (getAndroidListener() != null) {
                        sendCallbackToUnity(1004,2,"");
                    }
                    if (adListener != null) {
                        adListener.onImageInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdClose() {
                    adIsShown = false;
                    logger.infoLog("onInterstitialImageAdClose");
                    // Mirrors the interstitial close: ready is cleared, result 1 is posted to the
                    // AndroidListener and a reload starts on each listener path.
                    interstitialImageReady = false;

                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1004,1,"");
                                innerLoadInterstitialImageAd(interstitialImagePlacementId);
                            }
                        }
                    });


                    if (adListener != null) {
                        adListener.onImageInterstitialAdClose();
                        innerLoadInterstitialImageAd(interstitialImagePlacementId);
                    } else {
                        logger.infoLog("madlistener is null");
                    }


                }

                @Override
                public void onInterstitialAdVideoStart() {
                    logger.infoLog("onInterstitialImageAdVideoStart");

                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    logger.infoLog("onInterstitialImageAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(YolooAdError adError) {
                    // Used by SDK errors and by showInterstitialImageAd failures with a null
                    // error. Result 5 is sent and the ad is reloaded.
                    interstitialImageReady = false;
                    String errorString = adError == null ? null : adError.toString();
                    logger.infoLog("onInterstitialImageAdVideoError" + errorString);

                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1004,5,"");
                                innerLoadInterstitialImageAd(interstitialImagePlacementId);
                            }
                        }
                    });
                    if (adListener != null) {
                        logger.infoLog("Imageadlistener in");
                        String code = adError == null ? "-1" : adError.getCode();
                        String err = adError == null ? "interImage is not ready" : adError.getErrMsg();
                        adListener.onImageInterstitialAdVideoError(new YolooAdError(code,err));
                        innerLoadInterstitialImageAd(interstitialImagePlacementId);
                    }
                }
            };
            interstitialImageAd.setAdListener(interstitialImageAdListener);
        }

        if (interstitialImageLoading) {
            logger.infoLog("innerLoadInterstitialImageAd ad is loading");
            return;
        }

        interstitialImageLoading = true;
        interstitialImageAd.load();
    }

    //设置广告事件监听器
    public void setAdListener(YolooAdListener adListener) {
        logger.infoLog("setAdListener: " + this);
        this.adListener = adListener;
    }

    /**
     * rewardAd and rewardAdListener exist only after a first load, so a load must come before this
     * call. When the ad is ready it is shown on the found activity. Otherwise the failure goes
     * through the listener with a null error: result 5 with the listener's default message, and no
     * close is synthesized.
     */
    public void showVideo(String placementId) {
        Activity activity = findActivity(ctx);
        String errMsg;
        if (activity != null) {
            // Captures the caller's looper so that the play callbacks of this show are posted back
            // to that thread.
            callbackLooper = Looper.myLooper();
            if (rewardAd.isAdReady()) {
                logger.infoLog("showRewardVideo: " + placementId);
                rewardAd.show(activity, placementId);
                return;
            }
            // The failure goes through the listener with its default message. errMsg here is only
            // logged locally.
            rewardAdListener.onRewardedVideoAdPlayFailed(null);
            errMsg = "showVideo: reward ad is not ready";
        } else {
            rewardAdListener.onRewardedVideoAdPlayFailed(null);
            errMsg = "showVideo: activity is null";
        }
        Log.e("YolooSDK", errMsg);
    }

    /**
     * Returns the cached flag without asking the SDK. When the ad is not ready and a placement is
     * known, it starts a silent reload: videoRequested stays false, so no loaded callback is sent.
     */
    public boolean videoIsReady() {
        boolean isAdReady = videoReady;
        logger.infoLog("rewardVideoIsAdReady: " + isAdReady);
        if (!isAdReady) {
            if (this.videoPlacementId != null) {
                innerLoadVideoAd(this.videoPlacementId);
            }
        }
        return isAdReady;
    }
    public void showInterstitialAd() {
        showInterstitialAd(null);
    }

    /**
     * The GameSDK frequency check runs before the readiness check. Every failure path, whether
     * blocked, not ready or no activity, is reported as a video error (result 5), which also
     * triggers a reload.
     */
    public void showInterstitialAd(String placementId) {
        Activity activity = findActivity(ctx);
        callbackLooper = Looper.myLooper();
        if (activity != null) {
            logger.infoLog("showInterstitialAd");
            if (!canShowInterstitial()) {
                logger.infoLog("now can not show inter ad");
                interstitialAdListener.onInterstitialAdVideoError(null);
                return;
            }
            if (interstitialAd.isAdReady()) {
                interstitialAd.show(activity, placementId);
            } else {
                interstitialAdListener.onInterstitialAdVideoError(null);
                logger.infoLog("showInterstitialAd: ad is not ready");
            }
        } else {
            interstitialAdListener.onInterstitialAdVideoError(null);
            logger.infoLog("showInterstitialAd: activity is null");
        }
    }

    public void showInterstitialImageAd() {
        showInterstitialImageAd(null);
    }

    /**
     * Same as showInterstitialAd, but without the canShowInterstitial gate. interstitialImageAd
     * must already have been created by a load.
     */
    public void showInterstitialImageAd(String placementId) {
        Activity activity = findActivity(ctx);
        callbackLooper = Looper.myLooper();
        if (activity != null) {
            logger.infoLog("showInterstitialImageAd");
            if (interstitialImageAd.isAdReady()) {
                interstitialImageAd.show(activity, placementId);
            } else {
                interstitialImageAdListener.onInterstitialAdVideoError(null);
                logger.infoLog("showInterstitialImageAd: ad is not ready");
            }
        } else {
            interstitialImageAdListener.onInterstitialAdVideoError(null);
            logger.infoLog("showInterstitialImageAd: activity is null");
        }
    }

    /**
     * Returns the cached flag. When it is false and a placement is known, it starts a silent
     * reload that sends no loaded callback.
     */
    public boolean interstitialIsReady() {
        boolean isAdReady = interstitialReady;
        logger.infoLog("interstitialAdIsReady: " + isAdReady);
        if (!isAdReady && interstitialPlacementId != null) {
            innerLoadInterstitialAd(this.interstitialPlacementId);
        }
        return isAdReady;
    }


    /**
     * Same as interstitialIsReady, for the image interstitial.
     */
    public boolean interstitialImageIsReady() {
        boolean isAdReady = interstitialImageReady;
        logger.infoLog("interstitialImageAdIsReady: " + isAdReady);
        if (!isAdReady && interstitialImagePlacementId != null) {
            innerLoadInterstitialImageAd(this.interstitialImagePlacementId);
        }
        return isAdReady;
    }
    public boolean canShowInterstitial() {
        return canShowInterstitial(null);
    }

    /**
     * Defers entirely to GameSDK. A null placementId is passed through unchanged by the
     * no-argument overload.
     */
    public boolean canShowInterstitial(String placementId) {
        boolean canShow = GameSDK.canShowInterstitial(placementId);
        logger.infoLog("canShowInterstitial: "+canShow);
        return canShow;
    }

    /**
     * Fetches nothing until GalvarelActivity calls loginSuccess on the registered listener.
     * Results go straight to the AndroidListener on the calling thread, not through
     * callbackLooper: code 2003 with result 1 and a JSON payload, or result 0 when login or the
     * fetch fails.
     */
    public void getProducts() {

        GalvarelActivity.setLoginListener(new GalvarelActivity.LoginListener() {
            @Override
            public void loginSuccess() {
                logger.infoLog("getProducts");
                PayTools.getInstance(ctx).getProductList(new PayTools.ProductListListener() {
                    @Override
                    public void onFailure(YolooException exception) {

                        if(getAndroidListener() != null){
                            getAndroidListener().onCallbackAdToUnity(2003,0,"");
                        }
                    }

                    @Override
                    public void onSuccess(List<CommonResponseDataProduct> responseDataProducts) {

                        if(getAndroidListener() != null){
                            ArrayList<YolooBridgeProductInfo> infoList = new ArrayList<>();
                            for (CommonResponseDataProduct responseDataProduct : responseDataProducts) {
                                YolooBridgeProductInfo bridgeProductInfo =  new YolooBridgeProductInfo(responseDataProduct);

                                infoList.add(bridgeProductInfo);
                            }
                            //转json串
                            Gson gson = new Gson();
                            // The list is serialized to a string first and then placed as a value
                            // in the map. The final message is therefore nested JSON, for example
                            // {"list":"[{...}]"}, so the receiver must parse the list string a
                            // second time.
                            String strList = new Gson().toJson(infoList,ArrayList.class);
                            //可加参数
                            Map map = new HashMap<>();
                            map.put("list",strList);
                            String json = gson.toJson(map,HashMap.class);
                            getAndroidListener().onCallbackAdToUnity(2003,1,json);
                        }
                    }
                });
            }
            @Override
            public void loginFailure() {
                logger.infoLog("login failure");
                if(getAndroidListener() != null){
                    getAndroidListener().onCallbackAdToUnity(2003,0,"");
                }
            }
        });

    }
    public void showIapProduct(String productId){
        logger.infoLog("showIapProduct: " + productId);
        // productId must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException for anything else, including null.
        PayTools.getInstance(ctx).showIapProductEvent(Integer.parseInt(productId));
    }
    //支付
    public void payNow(final int productId, final String extraInfo) {
        // Captures the caller's looper so that the pay result is posted back to that thread.
        callbackLooper = Looper.myLooper();
        logger.infoLog("productid: " + productId);
        PayTools.getInstance(ctx).nativePay(productId, extraInfo, new PayTools.NativePayListener() {
            @Override
            public void onPaySuccess(final int resultCode, final String resultMsg) {
                Log.i("YolooSDK", "onPaySuccess: ");
                if (getAndroidListener() != null) {
                    // The pay message is read before posting, so the value sent is the one
                    // PayTools held when the callback fired.
                    final String payMessage = PayTools.getInstance(ctx).getPayMessage();

                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            // Type code 2001 carries the SDK's own resultCode through unchanged.
                            getAndroidListener().onCallbackAdToUnity(2001, resultCode, payMessage);

                        }
                    });
                }
            }

            @Override
            public void onPayFailure(final YolooException e) {
                logger.infoLog("onPayFailure" + e);
                if (getAndroidListener() != null) {
                    int resultCode;
                    // A failure whose message equals this fixed string is reported as -2, and
                    // every other failure as -1, so the receiver can tell the two apart.
                    if (e.getMessage().equals("\u5df2\u53d6\u6d88\u652f\u4ed8")) {
                        resultCode = -2;
                    } else {
                        resultCode = -1;
                    }
                    String payMessage = PayTools.getInstance(ctx).getPayMessage();

                    // A null pay message is replaced with an empty string so that the callback
                    // never carries null.
                    if(payMessage == null) payMessage = "";
                    Log.i("YolooSDK", "onPayFailure: "+payMessage);

                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    final String finalPayMessage = payMessage;
                    final int finalResultCode = resultCode;
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2001, finalResultCode, finalPayMessage);

                        }
                    });
                }
            }
        });
    }

    /**
     * Asks PayTools for unfinished orders and reports the outcome with type code 2002. The pay
     * message is attached only when resultCode is 1, and an empty string is sent otherwise. A
     * failure is reported as -1 with an empty message.
     */
    public void checkOrder() {
        callbackLooper = Looper.myLooper();
        PayTools.getInstance(ctx).checkMissOrder(new PayTools.CheckNativeOrderListener() {
            @Override
            public void onSuccess(final int resultCode) {

                if (getAndroidListener() != null) {
                    String payMessage = "";
                    if (resultCode == 1) {
                        payMessage = PayTools.getInstance(ctx).getPayMessage();
                    }

                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    final String finalPayMessage = payMessage;
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2002, resultCode, finalPayMessage);

                        }
                    });
                }
            }

            @Override
            public void onFailure(final YolooException e) {

                if (getAndroidListener() != null) {

                    if (callbackLooper == null) {
                        callbackLooper = Looper.getMainLooper();
                    }
                    new Handler(callbackLooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2002,-1,"");

                        }
                    });
                }
            }
        });

    }

    /**
     * 显示隐私政策页面
     */
    public void showPolicyPage() {
        // Resolves the activity through the shared instance's context. The Intent is built on the
        // calling thread and started on the main looper.
        logger.infoLog("showPolicyPage");

        final Activity activity = YolooGamingSDKBridge.getInstance().findActivity(YolooGamingSDKBridge.getInstance().ctx);

        final Intent intent = new Intent(activity, YolooPolicyActivity.class);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    //发送iap奖励
    public void sendIapReward(String placementId) {

        // Forwards the placement id to PayTools unchanged. PayTools is created from ctx.
        logger.infoLog("sendIapReward: " + placementId);
        PayTools.getInstance(ctx).sendIapRewardEvent(placementId);
    }

    /**
     * Every ad-state callback goes through here. It does nothing without an AndroidListener, and
     * otherwise posts the call on callbackLooper. callbackLooper is static and shared by ads and
     * payments, so the most recent load, show or pay call chooses the thread. If that call ran on
     * a thread without a looper, myLooper returned null and the main looper is used instead.
     */
    public final void sendCallbackToUnity(final int adType,final int result,final String message) {

        if (getAndroidListener() != null) {
            if (callbackLooper == null) {
                callbackLooper = Looper.getMainLooper();
            }
            new Handler(callbackLooper).post(new Runnable() {
                @Override
                public void run() {
                    getAndroidListener().onCallbackAdToUnity(adType,result,message);

                }
            });
        }
    }

    // Looper on which callbacks to Unity are posted; falls back to the main looper
    public static Looper callbackLooper;
}
