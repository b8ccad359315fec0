/*
 * Runs a foreground service that shows the notification built by NotificationHelper, and starts it
 * from a static helper only when the notification check for the configured package reports it is
 * not enabled. onStartCommand gets the notification and its id from the NotificationHelper
 * singleton, sets a status in StatsTracker, and records and tracks an event when the permission
 * check for the configured package passes. It then moves the service to the foreground and returns
 * START_STICKY, so the system recreates it after killing it.
 */
package com.syvetor.yyw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.syvetor.basis.config.AppConfig;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.PermissionUtils;
import com.syvetor.yyw.common.StatsTracker;
import com.syvetor.yyw.notification.NotificationHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HBService extends Service {

    /**
     * 按需启动服务
     */
    public static void startServiceIfNeeded() {
        // Passes null and -1 to the check; the service is started only when it returns false.
        boolean isEnabled = NotificationHelper.isEnabled(null, -1,
                NotificationHelper.getInstance().getConfig().packageName);
        if (!isEnabled) {
            try {
                Intent intent = new Intent(ActivityTracker.getApplicationContext(),
                        HBService.class);
                // Any exception from startService is swallowed, so callers get no sign that the
                // start failed.
                ActivityTracker.getApplicationContext().startService(intent);
            } catch (Exception e) {
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        Notification notification =
                NotificationHelper.getInstance().createNotification();
        int notificationId =
                NotificationHelper.getInstance().getNotificationId();

        StatsTracker.setStatus(1);
        AppConfig appConfig = NotificationHelper.getInstance().getConfig();
        if (PermissionUtils.isGranted(ActivityTracker.getApplicationContext(), appConfig.packageName)) {
            StatsTracker.recordStatus(1);
            StatsTracker.trackEvent(1, "");
        }

        // The three-argument startForeground exists from API 29 (Q); older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 使用清单中声明的全部前台服务类型
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(notificationId, notification);
        }
        return START_STICKY;
    }

}
