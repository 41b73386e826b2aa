package com.yoloogames.adsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's image interstitial: behaves as the interstitial stand-in.
 */
public class YolooInterstitialImageAd extends YolooInterstitialAd {

    public YolooInterstitialImageAd(Context context, String placementId) {
        super(context, placementId);
    }
}
