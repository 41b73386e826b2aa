package com.yoloogames.adsdk;

/**
 * Stand-in for the ad SDK's rewarded video listener.
 */
public interface YolooRewardAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(YolooAdError error);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayFailed(YolooAdError error);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayClicked();

    void onReward();
}
