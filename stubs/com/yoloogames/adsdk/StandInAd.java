/*
 * Readiness changes only when the main looper runs a posted load, while show clears it at once,
 * before its posted callback runs.
 */
package com.yoloogames.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in ads share (no ad network is reached): a load succeeds for any placement id but
 * a null or empty one; a show plays at once, and after it the ad is no longer ready. Every
 * callback is posted on the main looper.
 */
abstract class StandInAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean ready;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    abstract void loaded();

    abstract void loadFailed(YolooAdError error);

    abstract void played();

    abstract void playFailed(YolooAdError error);

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    loadFailed(new YolooAdError("1001", "no placement id"));
                } else {
                    ready = true;
                    loaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String placementId) {
        final boolean wasReady = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (wasReady) {
                    played();
                } else {
                    playFailed(new YolooAdError("1002", "ad is not ready"));
                }
            }
        });
    }
}
