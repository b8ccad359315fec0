/*
 * Covers the app's home screen entry points. The uninstall shortcut contacts the backend before
 * handing off to the system uninstaller. The widget trampoline activity either opens the app or
 * posts an EventBus event and sets static flags. The charging widget shows the charge start time
 * from RechargeStatusCache. Activities are built from the intents a launcher or widget would send,
 * and results are read from Robolectric's started-activity queue, which is polled wherever work
 * may finish after setup returns.
 */
package com.syvetor.yyw.deskcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.syvetor.TestSupport;
import com.syvetor.backend.BackendServer;
import com.syvetor.basis.net.NetHelper;
import com.syvetor.basis.utils.EnvUtils;
import com.syvetor.yyw.R;
import com.syvetor.yyw.activity.MainActivity;
import com.syvetor.yyw.event.PolytechnicEvent;
import com.syvetor.yyw.recharge.RechargeStatusCache;
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity;
import com.syvetor.yyw.shortcut.UninstallActivity;
import com.syvetor.yyw.state.HotStartFlag;
import com.syvetor.yyw.status.AdStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAndWidgetTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent nextStarted() throws InterruptedException {
        // A one-element array lets the lambda store the intent it found, because lambdas can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // rather than fetched a second time.
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void uninstallShortcutAsksTheBackendThenHandsOverToTheSystemUninstall() throws Exception {
        BackendServer server = new BackendServer();
        // The shortcut's request goes to the local server, so its body can be checked.
        NetHelper.setHost(EnvUtils.isTestEnv(), server.getHost());
        Activity shortcut = Robolectric.buildActivity(ShortcutPolytechnicActivity.class, new Intent("")).setup().get();
        // Polled, because the uninstall page may be started after setup returns.
        Intent uninstall = nextStarted();
        assertEquals(UninstallActivity.class.getName(), uninstall.getComponent().getClassName());
        assertTrue(uninstall.hasExtra(UninstallActivity.UNINSTALL_ENTER_TYPE));
        assertEquals("", server.getReceived().get(0).body.getJSONObject("data").getString("action"));
        assertTrue(shortcut.isFinishing());

        // Built from the intent the shortcut started, which carries the enter-type extra.
        Activity handOver = Robolectric.buildActivity(UninstallActivity.class, uninstall).setup().get();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The system uninstaller must be asked about this app's own package through a package:
        // URI.
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
        assertTrue(handOver.isFinishing());
        server.stop();
    }

    @Test
    public void anUnknownShortcutOnlyFinishes() throws Exception {
        // An action the shortcut activity does not handle.
        Activity shortcut = Robolectric.buildActivity(ShortcutPolytechnicActivity.class, new Intent("unknown")).setup().get();
        // Finishing may come later than setup, so the test waits for it before checking that
        // nothing was started.
        TestSupport.waitFor(shortcut::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * EventBus finds subscriber methods by reflection, and they must be public, so the event list
     * is filled through this method.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(PolytechnicEvent event) {
            received.add(event);
        }
    }

    @Test
    public void widgetOpenPostsTheEventAndSetsTheFlags() throws Exception {
        Events events = new Events();
        // Registered before the widget activity runs and unregistered right after, so it sees only
        // this test's event.
        EventBus.getDefault().register(events);
        Intent open = new Intent(BaseAppWidgetProvider.ACTION_OPEN).setClass(app, WidgetPolytechnicActivity.class);
        Activity widget = Robolectric.buildActivity(WidgetPolytechnicActivity.class, open).setup().get();
        // The event and the flag may arrive after setup, so both are awaited together.
        TestSupport.waitFor(() -> !events.received.isEmpty() && AdStatus.widgetOpened);
        EventBus.getDefault().unregister(events);
        assertTrue(HotStartFlag.enabled);
        assertTrue(AdStatus.widgetOpened);
        assertTrue(widget.isFinishing());
    }

    @Test
    public void widgetClickOpensTheAppOnAColdStartOnly() throws Exception {
        // widgetClicks is static and keeps its value across tests, so the checks are relative to
        // its value here.
        int clicks = AdStatus.widgetClicks;
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, new Intent("")).setup();
        // With no main activity created yet, a click is counted and starts MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(clicks + 1, AdStatus.widgetClicks);

        // Once MainActivity exists, a further click is still counted but must start nothing.
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, new Intent("")).setup();
        TestSupport.waitFor(() -> AdStatus.widgetClicks == clicks + 2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargingWidgetShowsTheChargeStartAndOpensTheApp() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        // Creates a 4x1 charging widget through the shadow manager and keeps its id for reading
        // the rendered views.
        int id = widgets.createWidget(RechargeAppWidgetProvider4x1.class, R.layout.hh_yyw_widget_recharge_4x1);
        TextView time = widgets.getViewFor(id).findViewById(R.id.tv_charging_time);
        assertEquals(0, RechargeStatusCache.load(app).chargingTime);
        // Before any charge start is stored, the cache holds 0 and the widget shows placeholder
        // text.
        assertEquals("--:--", time.getText().toString());

        // A power-connected broadcast must record the charge start, and the widget must then show
        // it in the device's time format.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        TestSupport.waitFor(() -> RechargeStatusCache.load(app).chargingTime != 0);
        long first = RechargeStatusCache.load(app).chargingTime;
        assertEquals(android.text.format.DateFormat.getTimeFormat(app).format(first),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_charging_time)).getText().toString());
        // A second connect must move the first start time into lastChargingTime.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        TestSupport.waitFor(() -> RechargeStatusCache.load(app).lastChargingTime == first);

        // Clicking the widget root fires its PendingIntent, which must start the widget activity
        // with ACTION_OPEN.
        widgets.getViewFor(id).findViewById(R.id.widget_root).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseAppWidgetProvider.ACTION_OPEN, click.getAction());
        assertEquals(WidgetPolytechnicActivity.class.getName(), click.getComponent().getClassName());
    }
}
