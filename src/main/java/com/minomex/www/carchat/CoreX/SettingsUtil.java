/*
 * Reports whether the user allows this app's notifications, by asking `NotificationManagerCompat`
 * for the given context.
 */
package com.minomex.www.carchat.CoreX;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class SettingsUtil {

    public static boolean isPushNotificationIsEnabled(Context context){
        return NotificationManagerCompat.from(context).areNotificationsEnabled();

    }
}
