package com.yoloogames.adsdk;

/**
 * Stand-in for the ad SDK's interstitial listener, used by both interstitial kinds.
 */
public interface YolooInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(YolooAdError error);

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(YolooAdError error);
}
