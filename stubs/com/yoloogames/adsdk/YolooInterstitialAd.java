package com.yoloogames.adsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial (see StandInAd): a show opens and closes at once.
 */
public class YolooInterstitialAd extends StandInAd {

    private YolooInterstitialAdListener listener;

    public YolooInterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(YolooInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void loaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    void loadFailed(YolooAdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    void played() {
        listener.onInterstitialAdShow();
        listener.onInterstitialAdClose();
    }

    @Override
    void playFailed(YolooAdError error) {
        listener.onInterstitialAdVideoError(error);
    }
}
