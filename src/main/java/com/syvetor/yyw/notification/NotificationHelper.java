/*
 * Builds the ongoing keep-alive notification, reports its fixed id and the package config, and
 * checks whether a given package is showing a notification now. On Android 8 and later it
 * registers a channel before building, since builders there need a channel id. Every method reads
 * the application context from ActivityTracker, so that context must be set first.
 */
package com.syvetor.yyw.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.syvetor.basis.config.AppConfig;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.yyw.R;

/**
 * The keep-alive notification.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "keep_alive";
    private static final int NOTIFICATION_ID = 1001;
    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Whether a notification of the package, with that id (or any id when -1), is showing.
     */
    public static boolean isEnabled(Context context, int id, String packageName) {
        // Below Android 6 the answer is always false, even when the notification is showing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false; // the showing notifications can be read from Android 6 on
        }
        // A null context falls back to the application context.
        Context ctx = context != null ? context : ActivityTracker.getApplicationContext();
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            // Example: id -1 matches any notification of the package, while id 1001 matches only
            // the keep-alive one.
            if (notification.getPackageName().equals(packageName) && (id == -1 || notification.getId() == id)) {
                return true;
            }
        }
        return false;
    }

    public AppConfig getConfig() {
        AppConfig config = new AppConfig();
        config.packageName = ActivityTracker.getApplicationContext().getPackageName();
        return config;
    }

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public Notification createNotification() {
        Context context = ActivityTracker.getApplicationContext();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_LOW shows the notification without sound, and the app name becomes the
            // channel's visible name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing keeps the user from swiping it away, and the content comes entirely from
        // YYWNotificationRemoteViews1.
        return builder.setSmallIcon(R.drawable.hh_yyw_notification_icon)
                .setContent(new YYWNotificationRemoteViews1(context))
                .setOngoing(true)
                .build();
    }
}
