package com.yoloogames.adsdk;

import android.content.Context;

/**
 * Stand-in for the ad SDK's rewarded video (see StandInAd): a show plays to the end and grants
 * the reward.
 */
public class YolooRewardAd extends StandInAd {

    private YolooRewardAdListener listener;

    public YolooRewardAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(YolooRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    void loaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    void loadFailed(YolooAdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    void played() {
        listener.onRewardedVideoAdPlayStart();
        listener.onRewardedVideoAdPlayEnd();
        listener.onReward();
        listener.onRewardedVideoAdClosed();
    }

    @Override
    void playFailed(YolooAdError error) {
        listener.onRewardedVideoAdPlayFailed(error);
    }
}
