package com.yoloogames.adsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's privacy policy page: the policy as plain text.
 */
public class YolooPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setText("Privacy policy\n\nThis game shows ads and sells items through the store. "
                + "It keeps no personal data of its own.");
        setContentView(policy);
    }
}
