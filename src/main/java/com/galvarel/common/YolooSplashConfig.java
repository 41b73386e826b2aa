/*
 * Runs SDK startup and the splash-ad flow from static methods, so any activity can drive it.
 * onYolooCreate starts the gaming SDK and bridge, opens the first splash in the splash activity,
 * and registers a foreground listener for later in-window splashes. All state is static and
 * shared, and currentActivity decides where splash screens and permission requests attach;
 * updateCurrentActivity moves that target, the bridge's activity and the decor view together.
 * onActivityDismiss, onActivityNoAdError and onRequestPermissionsResult are plain static methods,
 * so the host activity calls them from its own callbacks.
 */
package com.galvarel.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.YolooAdSDK;
import com.yoloogames.adsdk.YolooSplashAd;
import com.yoloogames.adsdk.YolooSplashAdListener;
import com.yoloogames.adsdk.ui.YolooSplashActivity;
import com.yoloogames.adsdk.ui.YolooSplashView;
import com.yoloogames.gaming.GameSDK;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.update.UpdateManager;
import com.yoloogames.gaming.utils.Logger;

public class YolooSplashConfig {

    public static Logger logger = new Logger("YolooSDK");
    /**
     * Host for splash intents, splash views and permission requests; set by onYolooCreate and
     * updateCurrentActivity.
     */
    public static Activity currentActivity;
    /**
     * Looked up in onAdLoaded only while null, so after that only updateCurrentActivity points it
     * at another window.
     */
    public static ViewGroup decorView;     //splash
    public static boolean splashInProgress;//splash
    public static long lastBackgroundTime; //splash
    public static YolooSplashView splashView; //splash
    public static YolooSplashAd splashAd; //splash

    /**
     * The splash-activity listener is also captured for later foreground splashes, but those
     * in-window splashes report through their own anonymous listener instead.
     */
    public static void onYolooCreate(final Activity activity, YolooSplashActivity.SplashActivityListener splashActivityListener) {
        currentActivity = activity;
        GameSDK.initialize(activity.getApplication(), new GameSDK.InitializeListener() {
            @Override
            public void onFinished() {
                UpdateManager.getInstance(activity).checkUpdate();
            }
        });
        String yolooGameIdAppId = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppId");
        String yolooGameIdAppKey = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppKey");

        YolooGamingSDKBridge.setLogEnabled(true);
        YolooGamingSDKBridge.getInstance().initSDK(activity, yolooGameIdAppId, yolooGameIdAppKey);
        YolooGamingSDKBridge.getInstance().configureIapTest();

        showSplashAd(true,splashActivityListener);//第一次进来用开屏activity 后续在当前activity内开屏

        GameSDK.setAppListener(new GameSDK.YolooAppListener() {
            @Override
            public void inBackground() {
                lastBackgroundTime = System.currentTimeMillis();
            }

            @Override
            public void inForeground() {
                long now = System.currentTimeMillis();

                int yl_inner_splash_interval = YolooConfig.getInt("yl_inner_splash_interval", 15);
                // The interval is in seconds with a default of 15. Being away 16 s gives 16000 >
                // 15000 and starts an in-window splash; the in-progress guard in showSplashAd
                // still blocks overlaps.
                if ((now - lastBackgroundTime) > yl_inner_splash_interval * 1000) {
                    showSplashAd(false,splashActivityListener);
                }
            }
        });

    }
    public static void updateCurrentActivity(Activity activity) {
        currentActivity = activity;
        // Keeps the bridge, the splash host and the decor view on the same activity, so views are
        // added to and removed from the window now in front.
        YolooGamingSDKBridge.getInstance().activity = activity;
        decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
        logger.infoLog("updateCurrentActivity: " + activity);
    }
    /**
     * splashInProgress blocks overlapping splashes until a dismiss callback clears it, or until
     * the missing-placement check below does.
     */
    public static void showSplashAd(boolean useSplashActivity,YolooSplashActivity.SplashActivityListener listener) {
        if (!splashInProgress) {
            splashInProgress = true;
            if (useSplashActivity) {
                Intent intent = new Intent(currentActivity, YolooSplashActivity.class);

                String splashPlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_splash_all");//写死splash
                if (splashPlacementId != null && splashPlacementId.length() > 0) {
                    if (!splashPlacementId.equals("xxx")) {
                        intent.putExtra("splash_placement_id", splashPlacementId);
                    }
                }

                // Static listener slot of the splash activity; the caller's listener receives its
                // dismiss and no-ad callbacks.
                YolooSplashActivity.setListener(listener);
                currentActivity.startActivity(intent);
                currentActivity.overridePendingTransition(0, 0);
            } else {
                String splashPlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_splash_all");
                logger.infoLog("mactivity: " + currentActivity);
                if (splashPlacementId != null && splashPlacementId.length() > 0) {
                    if (!splashPlacementId.equals("xxx")) {
                        splashView = new YolooSplashView(currentActivity);
                        // The anonymous listener runs teardown through the static splashAd,
                        // splashView and decorView fields.
                        splashAd = new YolooSplashAd(currentActivity, splashView, splashPlacementId, new YolooSplashAdListener() {
                            @Override
                            public void onAdDismiss() {
                                splashAd.destory();
                                if (splashView != null && splashView.getParent() != null) {
                                    decorView.removeView(splashView);
                                }
                                splashAd = null;
                                splashView = null;
                                splashInProgress = false;
                            }

                            @Override
                            public void onAdTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onAdShow() {
                                logger.infoLog("onAdShow: ");
                                YolooEvents.onSplashAdImpression();
                            }

                            @Override
                            public void onAdClick() {
                                YolooEvents.onSplashAdClicked();
                            }

                            @Override
                            public void onNoAdError(YolooAdError yolooAdError) {
                                // A failed load runs the same teardown, so the next splash is not
                                // blocked.
                                onAdDismiss();
                            }

                            @Override
                            public void onAdLoaded() {
                                splashAd.show();
                                logger.infoLog("onsplashLoaded: ");
                                // Only reached when updateCurrentActivity has not set a decor
                                // view.
                                if (decorView == null) {
                                    decorView = (ViewGroup) currentActivity.getWindow().getDecorView();
                                }
                                decorView.addView(splashView);
                            }
                        });
                    }
                }
                // Without a usable placement id no splash starts, so the flag is cleared again.
                if (splashAd == null) {
                    splashInProgress = false;
                }
            }
        }
    }
    /**
     * Lets the host set or clear the guard directly, returning the value it wrote.
     */
    public static boolean setSplashInProgress(boolean splashInProgress) {
        YolooSplashConfig.splashInProgress = splashInProgress;
        return splashInProgress;
    }
    /**
     * Frees the splash slot and asks for storage and phone-state permissions on currentActivity;
     * the request code must match the one in onRequestPermissionsResult.
     */
    public static void onActivityDismiss() {
        logger.infoLog("start permission");
        splashInProgress = false;
        ActivityCompat.requestPermissions(currentActivity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, 10010);
    }

    public static void onActivityShowAd() {

    }
    /**
     * A splash activity with no ad carries on like a dismissal and then logs the error.
     */
    public static void onActivityNoAdError(YolooAdError yolooAdError) {
        onActivityDismiss();
        logger.errorLog(yolooAdError.toString());
    }
    /**
     * The host forwards its permission result here; for the matching code the ad SDK starts
     * whatever the grants are.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10010) {
            GameSDK.onRequestPermissions(requestCode, permissions, grantResults);
            YolooAdSDK.initAdOvhSDK(currentActivity);
        }
    }

}
