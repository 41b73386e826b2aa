package com.yoloogames.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yoloogames.adsdk.ui.YolooSplashView;

/**
 * Stand-in for the ad SDK's splash ad: no ad network is reached. It loads at once (no ad for a
 * null or empty placement id); a show counts down COUNTDOWN_SECONDS, one tick a second, then
 * dismisses. Every callback is posted on the main looper.
 */
public class YolooSplashAd {

    public static final int COUNTDOWN_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final YolooSplashAdListener listener;

    public YolooSplashAd(Activity activity, YolooSplashView view, final String placementId,
                         YolooSplashAdListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    YolooSplashAd.this.listener.onNoAdError(new YolooAdError("1001", "no placement id"));
                } else {
                    YolooSplashAd.this.listener.onAdLoaded();
                }
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        for (int second = 0; second < COUNTDOWN_SECONDS; second++) {
            final long left = (COUNTDOWN_SECONDS - second) * 1000L;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdTick(left);
                }
            }, second * 1000L);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        }, COUNTDOWN_SECONDS * 1000L);
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
