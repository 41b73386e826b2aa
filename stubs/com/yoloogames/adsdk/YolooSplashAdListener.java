package com.yoloogames.adsdk;

/**
 * Stand-in for the ad SDK's splash listener.
 */
public interface YolooSplashAdListener {
    void onAdDismiss();

    void onAdTick(long millisUntilFinished);

    void onAdClick();

    void onAdShow();

    void onNoAdError(YolooAdError error);

    void onAdLoaded();
}
