/*
 * Checks the keep-alive notification. HBService, started when the app starts, must run in the
 * foreground with NotificationHelper's notification. Its RemoteViews layout must inflate under
 * status bar rules, and its buttons must lead to a trampoline activity that opens the main page.
 * StatsTracker records a granted notification permission, and because its recordedStatus is static
 * it is reset before each test.
 */
package com.syvetor.yyw.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.yyw.R;
import com.syvetor.yyw.activity.MainActivity;
import com.syvetor.yyw.common.StatsTracker;
import com.syvetor.yyw.service.HBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveNotificationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StatsTracker.recordedStatus = 0;
    }

    private Notification runService() {
        // The start intent comes from the application's queue, and taking it removes it, so each
        // started service can be run only once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HBService.class.getName(), started.getComponent().getClassName());
        // create followed by startCommand with flags 0 and start id 1 runs the service as the
        // system would after startService.
        HBService service = Robolectric.buildService(HBService.class, started).create().startCommand(0, 1).get();
        // The foreground notification must use the id NotificationHelper hands out, so later
        // notify or cancel calls refer to the same one.
        assertEquals(NotificationHelper.getInstance().getNotificationId(), shadowOf(service).getLastForegroundNotificationId());
        return shadowOf(service).getLastForegroundNotification();
    }

    @Test
    public void appStartRunsTheServiceInTheForegroundWithTheNotification() throws Exception {
        Notification notification = runService();
        assertEquals(R.layout.hh_yyw_notification_view_1, notification.contentView.getLayoutId());
        // the status bar inflates the layout as RemoteViews, which takes only the view classes it allows
        new RemoteViews(app.getPackageName(), R.layout.hh_yyw_notification_view_1).apply(app, new FrameLayout(app));
        // The small icon is matched by its resource id.
        assertEquals(R.drawable.hh_yyw_notification_icon, notification.getSmallIcon().getResId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId()));
        // No permission has been granted in this test, so nothing may be recorded.
        assertEquals(0, StatsTracker.recordedStatus);

        // each button carries the PendingIntent that opens the trampoline
        PendingIntent click = PendingIntent.getActivity(app, "".hashCode(),
                new Intent("").setClass(app, YYWNotificationPolytechnicActivity.class), PendingIntent.FLAG_NO_CREATE);
        // FLAG_NO_CREATE returns null unless a matching PendingIntent already exists, so a
        // non-null result shows the notification built one with this request code and intent.
        assertNotNull(click);
        // Sending it must start the trampoline activity.
        click.send();
        assertEquals(YYWNotificationPolytechnicActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingStartsWhileTheNotificationShowsAndTheGrantedPermissionIsRecorded() throws Exception {
        // Drops the service start left by app startup, so the check below sees only what
        // startServiceIfNeeded does.
        shadowOf(app).clearStartedServices();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NotificationHelper.getInstance().getNotificationId(), NotificationHelper.getInstance().createNotification());
        // With the notification already posted under its id, the service must not be started
        // again.
        HBService.startServiceIfNeeded();
        assertNull(shadowOf(app).getNextStartedService());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Reinstalls the app's package info with POST_NOTIFICATIONS marked as granted, so the next
        // start sees the permission granted.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        info.requestedPermissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(info);
        HBService.startServiceIfNeeded();
        // The notification was cancelled above, so the service starts again and must record status
        // 1.
        runService();
        assertEquals(1, StatsTracker.recordedStatus);
    }

    private Intent click() {
        // Flagged NEW_TASK like an activity started from outside any activity.
        return new Intent("").setClass(app, YYWNotificationPolytechnicActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aClickOnAColdStartLaunchesTheApp() {
        Activity trampoline = Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, click()).setup().get();
        // MainActivity is started only after the main looper runs the pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void aWarmClickGoesToTheMainPageByItsRouteWhichIsHidden() {
        // An existing MainActivity makes the following click a warm one.
        Robolectric.buildActivity(MainActivity.class).setup();
        // the trampoline is the top page when it runs: the main page is opened by ARouter, whose path is hidden
        assertThrows(HandlerException.class,
                () -> Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class, click()).create());
    }

    @Test
    public void compactStyleHidesTheBottomPaddingAndTheViewsCallBack() {
        // applyPaddingThenCallback must call back exactly once and leave two queued actions that
        // set b_padding to GONE.
        YYWNotificationRemoteViews1 views = new YYWNotificationRemoteViews1(app);
        List<String> results = new ArrayList<>();
        views.applyPaddingThenCallback(results::add);
        assertEquals(List.of(""), results);
        // mActions is RemoteViews' private list of queued view actions, read by reflection, so
        // this check depends on the platform's field names.
        List<?> actions = ReflectionHelpers.getField(views, "mActions");
        int paddings = 0;
        for (Object action : actions) {
            // Only actions aimed at b_padding are checked, and each must carry GONE as its value.
            if (ReflectionHelpers.<Integer>getField(action, "mViewId") == R.id.b_padding) {
                assertEquals(View.GONE, (int) ReflectionHelpers.<Integer>getField(action, "mValue"));
                paddings++;
            }
        }
        // Exactly two such actions must have been queued.
        assertEquals(2, paddings);
    }
}
