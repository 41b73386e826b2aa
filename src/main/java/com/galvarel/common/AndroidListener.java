/*
 * Declares the one callback by which the bridge hands Unity each outcome as a type, a result code
 * and a message.
 */
package com.galvarel.common;

/**
 * Handed in by Unity: receives the bridge's results. adType 1002, 1003 and 1004 are the ads,
 * 2001 to 2003 the payment calls; see YolooGamingSDKBridge.sendCallbackToUnity for the results.
 */
public interface AndroidListener {
    void onCallbackAdToUnity(int adType, int result, String message);
}
