/*
 * Sets up the game's launch screen: on creation it starts the gaming SDK with an update check,
 * logs the player in when an app id is configured, starts the bridge and shows the first splash ad
 * in a separate splash activity. Login state lives in static fields shared by every caller of
 * loginYolooSDK. A registered LoginListener gets the outcome whether login starts now, is already
 * running or has already succeeded. Later returns to the foreground show an in-window splash held
 * in splashView and splashAd, whose callbacks add the view to the window decor and remove it
 * again. Closing the splash activity asks for runtime permissions, and their result starts the ad
 * SDK.
 */
package com.galvarel.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.yoloogames.gaming.toolbox.RedEnvelopeConfig;
import com.yoloogames.gaming.toolbox.Toolbox;
import com.yoloogames.gaming.toolbox.YolooException;
import com.yoloogames.gaming.toolbox.update.UpdateManager;
import com.yoloogames.gaming.utils.Logger;

public class GalvarelActivity extends Activity implements YolooSplashActivity.SplashActivityListener, YolooSplashAdListener {

    public static Logger logger = new Logger("YolooSDK");
    /**
     * Set in onCreate and passed to Toolbox by loginYolooSDK, so login depends on onCreate having
     * run first.
     */
    public static GalvarelActivity instance;
    public static boolean loginSuccess;//是否已登录微信成功，成功后直接回调跳过登录
    public static boolean loggingIn;
    /**
     * Writes the in-flight login flag and returns the value it wrote.
     */
    public static boolean setLoggingIn(boolean loggingIn) {
        GalvarelActivity.loggingIn = loggingIn;
        return loggingIn;
    }
    /**
     * There are three outcomes. If already logged in, success is reported at once. If a login is
     * in flight, it returns and leaves the reply to that login's callback. Otherwise it starts one
     * login and marks it in flight, so repeat calls do not start a second.
     */
    public static void loginYolooSDK(){
        if (!loginSuccess){
            if (!loggingIn){
                loggingIn = true;
                Toolbox.getInstance(instance).login(new Toolbox.LoginListener() {
                    @Override
                    public void onSuccess(boolean firstTime, int redEnvelopeCount, RedEnvelopeConfig redEnvelopeConfig) {
                        logger.infoLog("login success");
                        // Both flags change before the listener runs, so a listener that calls
                        // loginYolooSDK again takes the already-logged-in branch.
                        loginSuccess = true;
                        loggingIn = false;
                        if (loginListener != null){
                            loginListener.loginSuccess();
                        }
                    }

                    @Override
                    public void onFailure(YolooException e) {
                        logger.errorLog("login failure ", e);
                        // Only the in-flight flag is reset on failure, so the next call tries the
                        // login again.
                        loggingIn = false;
                        if (loginListener != null){
                            loginListener.loginFailure();
                        }
                    }
                });
            }else {
                //登录进行中，结束时会回调 loginListener
                return;
            }
        }else {
            if (loginListener != null){
                loginListener.loginSuccess();
            }
        }
    }
    /**
     * One shared listener; setLoginListener replaces the previous one.
     */
    public static LoginListener  loginListener;
    public interface LoginListener{
        void loginSuccess();
        void loginFailure();
    }
    /**
     * Registering also calls loginYolooSDK, so the new listener hears the result even when login
     * already finished.
     */
    public static void setLoginListener(LoginListener listener){
        loginListener = listener;
        loginYolooSDK();
    }

    /**
     * Window decor that the in-window splash view is attached to; looked up on first use in
     * onAdLoaded.
     */
    public ViewGroup decorView;     //splash
    public boolean splashInProgress;//splash
    /**
     * Millisecond timestamp of the last move to the background, compared on return to decide on a
     * new splash.
     */
    public long lastBackgroundTime; //splash
    public YolooSplashView splashView; //splash
    /**
     * Both are set while an in-window splash loads or shows, and onAdDismiss sets them back to
     * null.
     */
    public YolooSplashAd splashAd; //splash

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int flags = intent.getFlags();

        // An intent that only brings an existing task to the front closes this new instance, so
        // the SDK setup below is not repeated for it.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Published before the loginYolooSDK call below, which needs it.
        instance = this;
        getWindow().getDecorView().setBackground(null);

        GameSDK.initialize(getApplication(), new GameSDK.InitializeListener() {
            @Override
            public void onFinished() {
                UpdateManager.getInstance(GalvarelActivity.this).checkUpdate();
            }
        });
        // Login starts here only when the wechat_appid setting is non-empty and not the literal
        // "xxx"; otherwise it waits for setLoginListener.
        String wechatAppID = PropertiesUtils.getBasicConfigValueFromAssets("wechat_appid");
        if (wechatAppID != null && wechatAppID.length() > 0) {
            if (!wechatAppID.equals("xxx")) {
                loginYolooSDK();
            }
        }
        logger.infoLog("wechat id: " + wechatAppID);

        String yolooGameIdAppId = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppId");
        String yolooGameIdAppKey = PropertiesUtils.getBasicConfigValueFromAssets("mGameId_AppKey");

        YolooGamingSDKBridge.setLogEnabled(true);
        YolooGamingSDKBridge.getInstance().initSDK(this, yolooGameIdAppId, yolooGameIdAppKey);
        YolooGamingSDKBridge.getInstance().configureIapTest();

        // When the SDK reports splash ads closed, neither the first splash nor the foreground
        // listener is set up.
        if (!GameSDK.isCloseSplashAd()) {
            showSplashAd(true);
            GameSDK.setAppListener(new GameSDK.YolooAppListener() {
                @Override
                public void inBackground() {
                    lastBackgroundTime = System.currentTimeMillis();
                }

                @Override
                public void inForeground() {
                    long now = System.currentTimeMillis();
                    int yl_inner_splash_interval = YolooConfig.getInt("yl_inner_splash_interval", 15);
                    // The interval is in seconds with a default of 15. Being away 20 s gives 20000
                    // > 15000 and shows a splash, but 10 s away does not.
                    if (((now - lastBackgroundTime) > yl_inner_splash_interval * 1000)) {
                        // Skipped while the bridge reports another ad on screen; the closed-splash
                        // setting is checked again because it may change after launch.
                        if (!YolooGamingSDKBridge.adIsShown) {
                            if (!GameSDK.isCloseSplashAd()) {
                                showSplashAd(false);
                            }
                        }
                    }
                }
            });
        } else {
            logger.infoLog("user buy no ad");
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key starts the exit flow, before default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YolooGamingSDKBridge.getInstance().exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onActivityDismiss() {
        logger.infoLog("start permission");
        splashInProgress = false;
        // The request code has to match the one checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, 10010);
    }

    @Override
    public void onActivityShowAd() {

    }

    @Override
    public void onActivityNoAdError(YolooAdError yolooAdError) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The ad SDK is started once this request is answered, whatever the grants are.
        if (requestCode == 10010) {
            GameSDK.onRequestPermissions(requestCode, permissions, grantResults);
            YolooAdSDK.initAdOvhSDK(this);
        }
    }

    public final void showSplashAd(boolean useSplashActivity) {
        // Only one splash at a time. The flag is cleared in onAdDismiss or onActivityDismiss, or below
        // when no in-window splash starts.
        if (!splashInProgress) {
            splashInProgress = true;
            if (useSplashActivity) {
                Intent intent = new Intent(this, YolooSplashActivity.class);

                String splashPlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_splash_all");//写死splash
                if (splashPlacementId != null && splashPlacementId.length() > 0) {
                    if (!splashPlacementId.equals("xxx")) {
                        intent.putExtra("splash_placement_id", splashPlacementId);
                    }
                }

                // The static listener sends the splash activity's callbacks back to this instance.
                YolooSplashActivity.setListener(this);
                startActivity(intent);
                // Zero transitions, so the switch to the splash screen is not animated.
                overridePendingTransition(0, 0);
            } else {
                String splashPlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_splash_all");
                if (splashPlacementId != null && splashPlacementId.length() > 0) {
                    if (!splashPlacementId.equals("xxx")) {
                        splashView = new YolooSplashView(this);
                        splashAd = new YolooSplashAd(this, splashView, splashPlacementId, this);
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
     * Tears down the in-window splash: it releases the ad, detaches the view if it is attached,
     * and frees the slot for the next splash.
     */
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
    public void onAdClick() {
        YolooEvents.onSplashAdClicked();
    }

    @Override
    public void onAdShow() {
        logger.infoLog("onAdShow: ");
        YolooEvents.onSplashAdImpression();
    }

    @Override
    public void onNoAdError(YolooAdError yolooAdError) {
        // A failed load is handled like a dismissal, so the in-progress flag is cleared and later
        // splashes can run.
        onAdDismiss();
    }

    @Override
    public void onAdLoaded() {
        // The view joins the window decor only once the ad has loaded, so nothing covers the game
        // while the ad is fetched.
        splashAd.show();
        logger.infoLog("onsplashLoaded: ");
        if (decorView == null) {
            decorView = (ViewGroup) getWindow().getDecorView();
        }
        decorView.addView(splashView);
    }

}
