package platform.sdk.channel.core;

/**
 * Stand-in for the channel SDK's guard: a singleton that the channel calls touch.
 */
public class SdkGuard {

    private static SdkGuard instance;

    public static SdkGuard getInstance() {
        if (instance == null) {
            instance = new SdkGuard();
        }
        return instance;
    }
}
