/*
 * On each broadcast it makes sure the notification channel exists, builds a tap action that opens
 * the app's launch activity, and posts the notification. Creating a channel that already exists is
 * harmless, so repeating it on every alarm keeps the receiver independent of app start-up. The
 * channel is named after the appName extra.
 */
package com.prirovio.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that PandoraActivity.setLocalNotification sets and posts its notification:
 * titled with the "appName" extra, the "title" extra as its text, opening the app when tapped.
 */
public class LocalNotificationReceive extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_notification";
    /**
     * A fixed id means each new alarm replaces the notification already shown instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String appName = intent.getStringExtra("appName");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it each
        // time.
        PendingIntent open = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped. The small icon is the app's own
        // icon.
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(appName)
                .setContentText(intent.getStringExtra("title"))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
