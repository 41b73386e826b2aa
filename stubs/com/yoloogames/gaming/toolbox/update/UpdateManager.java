package com.yoloogames.gaming.toolbox.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the gaming SDK's update check: no update server is reachable here.
 */
public class UpdateManager {

    private static UpdateManager instance;

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkUpdate() {
        Log.i("UpdateManager", "checkUpdate: no update server is reachable");
    }
}
