package com.yoloogames.adsdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's splash view: a plain FrameLayout that the splash ad is shown in.
 */
public class YolooSplashView extends FrameLayout {

    public YolooSplashView(Context context) {
        super(context);
    }
}
