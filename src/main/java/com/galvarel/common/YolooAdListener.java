package com.galvarel.common;

import com.yoloogames.adsdk.YolooAdError;

/**
 * Callbacks a caller implements to follow three ad kinds: rewarded video, image interstitial and
 * interstitial. Each reports loading, showing, clicks, closing and errors, and the errors carry a
 * YolooAdError.
 */
public interface YolooAdListener {
    //激励视频
    void onRewardedVideoAdLoaded();//缓存成功 去展示
    void onRewardedVideoAdFailed(YolooAdError yolooAdError);
    void onRewardedVideoAdPlayStart();//展示成功 开始播放
    void onRewardedVideoAdPlayClicked();
    void onRewardedVideoAdClosed(boolean playComplete);
    void onRewardedVideoAdPlayFailed(YolooAdError yolooAdError);


    //图片插屏
    void onImageInterstitialAdLoaded();
    void onImageInterstitialAdLoadFail(YolooAdError yolooAdError);
    void onImageInterstitialAdShow();
    void onImageInterstitialAdClicked();
    void onImageInterstitialAdClose();
    void onImageInterstitialAdVideoError(YolooAdError yolooAdError);


    //插屏
    void onInterstitialAdLoaded();
    void onInterstitialAdLoadFail(YolooAdError yolooAdError);
    void onInterstitialAdShow();
    void onInterstitialAdClicked();
    void onInterstitialAdClose();
    void onInterstitialAdVideoError(YolooAdError yolooAdError);
}
