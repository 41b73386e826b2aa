package com.yoloogames.adsdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.YolooSplashAd;
import com.yoloogames.adsdk.YolooSplashAdListener;

/**
 * Stand-in for the ad SDK's splash activity: it shows a YolooSplashAd for the intent's
 * "splash_placement_id" in a YolooSplashView and tells the listener set with setListener.
 */
public class YolooSplashActivity extends Activity implements YolooSplashAdListener {

    public interface SplashActivityListener {
        void onActivityShowAd();

        void onActivityDismiss();

        void onActivityNoAdError(YolooAdError error);
    }

    private static SplashActivityListener listener;
    private YolooSplashAd splashAd;

    public static void setListener(SplashActivityListener splashActivityListener) {
        listener = splashActivityListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YolooSplashView splashView = new YolooSplashView(this);
        setContentView(splashView);
        splashAd = new YolooSplashAd(this, splashView, getIntent().getStringExtra("splash_placement_id"), this);
    }

    @Override
    public void onAdLoaded() {
        splashAd.show();
    }

    @Override
    public void onAdShow() {
        listener.onActivityShowAd();
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismiss() {
        splashAd.destory();
        finish();
        listener.onActivityDismiss();
    }

    @Override
    public void onNoAdError(YolooAdError error) {
        listener.onActivityNoAdError(error);
        finish();
    }
}
