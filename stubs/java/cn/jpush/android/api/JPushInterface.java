package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for the JPush SDK (a push service): no push server is reached; the settings are
 * kept. Pushes reach the app only as broadcasts sent to its receiver (as tests do).
 */
public class JPushInterface {
    private static boolean sDebugMode;
    private static BasicPushNotificationBuilder sDefaultBuilder;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        sDefaultBuilder = builder;
    }
}
