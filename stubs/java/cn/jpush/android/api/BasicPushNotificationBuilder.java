package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

/**
 * Plain stand-in for the JPush SDK (a push service): how a push notification sounds, vibrates
 * and lights (Notification.DEFAULT_* flags).
 */
public class BasicPushNotificationBuilder {
    public int notificationDefaults = Notification.DEFAULT_ALL;

    public BasicPushNotificationBuilder(Context context) {
    }
}
