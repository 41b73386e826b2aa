package com.yoloogames.gaming.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the gaming SDK's sign-in, which is not rebuilt here: a login succeeds, posted on
 * the main looper, unless a test sets loginFailure.
 */
public class Toolbox {

    public interface LoginListener {
        void onSuccess(boolean firstTime, int redEnvelopeCount, RedEnvelopeConfig redEnvelopeConfig);

        void onFailure(YolooException e);
    }

    /**
     * The failure that the next logins report; null lets them succeed. Only a test sets it.
     */
    public static YolooException loginFailure;
    private static Toolbox instance;
    private boolean loggedInBefore;

    public static Toolbox getInstance(Context context) {
        if (instance == null) {
            instance = new Toolbox();
        }
        return instance;
    }

    public void login(final LoginListener listener) {
        final YolooException failure = loginFailure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onFailure(failure);
                    return;
                }
                boolean firstTime = !loggedInBefore;
                loggedInBefore = true;
                listener.onSuccess(firstTime, 0, new RedEnvelopeConfig());
            }
        });
    }
}
