/*
 * Drives the permission screens, the splash trampoline, the advance dialog and the detection list
 * under Robolectric. Every callback is recorded as a string in calls, and the tests compare the
 * order. startNext picks each screen that a static entry point starts from the application's queue
 * of started activities and runs it through its lifecycle, so each test covers both the entry call
 * and the screen it opens.
 */
package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.basis.permission.standard.GZPermissionTipActivity;
import com.syvetor.basis.utils.MmkvStore;
import com.syvetor.wifi.permission.CheckPermissionBaseActivity;
import com.syvetor.wifi.permission.WiFiCheckPermissionActivity;
import com.syvetor.wifi.review.AdvanceDialog;
import com.syvetor.wifi.review.DetectItem;
import com.syvetor.wifi.review.DetectListAdapter;
import com.syvetor.yyw.R;
import com.syvetor.yyw.activity.ShowSplashScreenActivity;
import com.syvetor.yyw.permission.CanDrawOverlaysPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    private Application app;
    /**
     * JUnit makes a new test instance for each test method, so the list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private Activity startNext() {
        // Idling first makes sure that a start posted to the main thread has happened before the
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // When nothing was started this is null, and the next line then fails the test with a
        // NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The screen is rebuilt from the intent's explicit class name with the same intent,
            // and setup takes it through create, start and resume.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void overlayPermissionAnswersBySettingsAfterItsResult() {
        // Order matters: true runs first, so the expected list is granted, then denied.
        for (boolean canDraw : new boolean[]{true, false}) {
            ShadowSettings.setCanDrawOverlays(canDraw);
            CanDrawOverlaysPermissionActivity.checkPermission(new CanDrawOverlaysPermissionActivity.OverlayPermissionCallback() {
                @Override public void onPermissionGranted() { calls.add("granted"); }
                @Override public void onPermissionDenied() { calls.add("denied"); }
            });
            Activity activity = startNext();
            // The screen starts settings for a result. Feeding back RESULT_OK in both rounds shows
            // that the answer comes from the overlay setting, not from the result code.
            Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("granted", "denied"), calls);
    }

    private final MustCheckPermissionActivity.PermissionCallback must = new MustCheckPermissionActivity.PermissionCallback() {
        @Override public void onStart() { calls.add("start"); }
        @Override public void onDenied() { calls.add("denied"); }
        @Override public void onGranted() { calls.add("granted"); }
    };

    @Test
    public void aDenialSavedWithinADayAnswersDenied() {
        // With no denial saved yet, the screen answers granted and finishes.
        MustCheckPermissionActivity.checkPermission(must);
        assertTrue(startNext().isFinishing());
        MmkvStore store = MmkvStore.getInstance(app);
        // Two days back is 172,800,000 ms. A denial that old no longer holds, so the second check
        // is also granted.
        store.putLong("", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        store.apply();
        MustCheckPermissionActivity.checkPermission(must);
        startNext();
        // A denial saved just now is still in force, so the third check answers denied and the
        // screen finishes.
        store.putLong("", System.currentTimeMillis());
        store.apply();
        MustCheckPermissionActivity.checkPermission(must);
        assertTrue(startNext().isFinishing());
        assertEquals(List.of("start", "granted", "start", "granted", "start", "denied"), calls);
    }

    @Test
    public void emptyPermissionListsAreGranted() {
        LocationPermissionActivity.checkPermission(false, new LocationPermissionActivity.PermissionCallback() {
            @Override public void onGranted() { calls.add("location"); }
            @Override public void onDenied() { calls.add("location denied"); }
        });
        assertTrue(startNext().isFinishing());
        // The sensors and Wi-Fi requests are never followed by startNext, yet both appear in
        // calls, so they answer granted without a screen running.
        BodySensorsCheckPermissionActivity.requestBodySensorsPermission(new BodySensorsCheckPermissionActivity.PermissionCallback() {
            @Override public void onGranted() { calls.add("sensors"); }
            @Override public void onDenied() { calls.add("sensors denied"); }
        });
        WiFiCheckPermissionActivity.requestLocationPermission(new CheckPermissionBaseActivity.PermissionCallback() {
            @Override public void onGranted() { calls.add("wifi"); }
            @Override public void onDenied() { calls.add("wifi denied"); }
        });
        assertEquals(List.of("location", "sensors", "wifi"), calls);
    }

    @Test
    public void screensRelaunchedWithNoRequestPendingFinish() {
        for (Class<? extends Activity> screen : List.of(WiFiCheckPermissionActivity.class,
                BodySensorsCheckPermissionActivity.class, LocationPermissionActivity.class)) {
            // Built directly, with no request made through the static entry point, each screen
            // finishes during setup.
            assertTrue(Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get().isFinishing());
        }
    }

    @Test
    public void tipShowsItsTextUntilItsFinisherRuns() {
        // start returns the finisher that later closes this same tip.
        GZPermissionTipActivity.TipFinisher finisher = GZPermissionTipActivity.start("Allow the storage");
        Activity tip = startNext();
        assertEquals("Allow the storage", ((TextView) tip.findViewById(R.id.text)).getText().toString());
        // Running it finishes the tip without any action on the screen.
        finisher.run();
        assertTrue(tip.isFinishing());
    }

    @Test
    public void splashTrampolineRunsItsCallbackOnceAndAPendingOneFirst() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The second start runs the first callback, which is still pending, at once, as the next
        // assertion shows.
        ShowSplashScreenActivity.start(caller, () -> calls.add("first"));
        ShowSplashScreenActivity.start(caller, () -> calls.add("second"));
        assertEquals(List.of("first"), calls);
        // The first queued intent is discarded, and the second is used to build the splash.
        shadowOf(caller).getNextStartedActivity();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(ShowSplashScreenActivity.class, intent).setup().get();
        // Building a second splash from the same intent must not run the callback again, so second
        // appears only once.
        Robolectric.buildActivity(ShowSplashScreenActivity.class, intent).setup();
        assertEquals(List.of("first", "second"), calls);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void advanceDialogShowsItsViewsAndItsButtonCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shows the dialog for a count of 3, then takes it from ShadowDialog as the latest dialog.
        AdvanceDialog.showAdvance(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_advance_num)).getText().toString());
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    private RecyclerView detectList(DetectListAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        List<DetectItem> items = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            items.add(new DetectItem(name, 0));
        }
        adapter.setData(items);
        // Measuring and laying out at 320 by 470 pixels attaches the rows as children, so
        // getChildAt can reach each row by position. This assumes all three rows fit in that
        // height.
        list.measure(320, 470);
        list.layout(0, 0, 320, 470);
        return list;
    }

    private static int statusImage(RecyclerView list, int position) {
        ImageView status = list.getChildAt(position).findViewById(R.id.iv_detect_status);
        // The shadow reports which drawable resource the image was created from, which lets the
        // test compare resource ids.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detectListMarksEachItemDoneInTurnUnlessDestroyed() {
        DetectListAdapter adapter = new DetectListAdapter(app, false, () -> calls.add("finished"));
        RecyclerView list = detectList(adapter);
        // Advancing the main looper clock by ten seconds lets all delayed work run. Every row ends
        // up done, and the finish callback has run exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 3; i++) {
            assertEquals(R.drawable.hh_step_wifi_icon_detect_item_done, statusImage(list, i));
        }
        assertEquals(List.of("finished"), calls);

        DetectListAdapter stopped = new DetectListAdapter(app, false, () -> calls.add("stopped"));
        RecyclerView stoppedList = detectList(stopped);
        // Destroying right after the data is set stops the run: ten seconds later the second row
        // still shows processing, and stopped is never recorded.
        stopped.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(R.drawable.hh_step_wifi_icon_detect_item_processing, statusImage(stoppedList, 1));
        // The list still holds only the first adapter's entry.
        assertEquals(List.of("finished"), calls);
    }
}
