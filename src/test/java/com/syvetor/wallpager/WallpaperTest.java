/*
 * Exercises the review wallpaper code under Robolectric with native graphics. The preview view and
 * the live wallpaper engine draw into a BitmapSurfaceHolder. The helper opens the system chooser,
 * and the permission activities report back through callbacks. The drag-back and delayed-reject
 * flows take their timings from MMKV config. Several tests read private fields by reflection and
 * drive the main looper by hand, so they depend on those field names and on posted delays.
 */
package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.ViewGroup;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.TestSupport;
import com.syvetor.basis.utils.MmkvHolder;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.step.permission.WallPagerReviewCheckPermissionActivity;
import com.syvetor.yyw.R;
import com.syvetor.yyw.activity.MainActivity;
import com.syvetor.yyw.activity.YYWTransparentActivity;
import com.syvetor.yyw.config.YYWUserGroupTestManager;
import com.syvetor.yyw.permission.WallPagerCheckPermissionActivity;
import com.syvetor.yyw.wallpager.WallpaperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Expected ARGB value at pixel (2, 460), near the bottom-left corner of the 320 by 470
     * surface.
     */
    private static final int BACKGROUND = 0xFF1E3A5F;

    @Test
    public void previewDrawsBackgroundAndStepsThenStartsTheAnimationWhenItsSurfaceIsCreated() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReviewSurfaceView preview = (ReviewSurfaceView) ((ViewGroup) main.findViewById(R.id.fl_container)).getChildAt(0);
        // Only one frame is awaited, because once it is posted the holder refuses canvases. Later
        // animation frames therefore cannot overwrite what the asserts read.
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470, 1);
        preview.attachHolder(surface);
        // Called by hand because the test creates no real window surface, so nothing else would
        // report it to the view.
        preview.surfaceCreated(surface);
        assertTrue(surface.awaitFrame(5000));
        assertEquals(BACKGROUND, surface.bitmap.getPixel(2, 460));
        boolean stepText = false;
        // Scans x from 140 to 179 on row 150 for any pure white pixel, which the test takes as the
        // step text having been drawn.
        for (int x = 140; x < 180; x++) {
            stepText |= surface.bitmap.getPixel(x, 150) == 0xFFFFFFFF;
        }
        assertTrue(stepText);
        // The animation is not ready when the first frame is posted, so the test polls until the
        // private lottieDrawable field is set.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(preview, "lottieDrawable") != null);
    }

    @Test
    public void engineHandsItsSurfaceToTheViewAndDrawsOnlyWhileVisible() throws Exception {
        ReviewLiveWallpaperService service = Robolectric.setupService(ReviewLiveWallpaperService.class);
        // Runs the same sequence twice, each time with a new engine. While visible, one frame must
        // be posted within 5 s; while invisible, none may arrive within 300 ms.
        for (boolean visible : new boolean[]{true, false}) {
            WallpaperService.Engine engine = service.onCreateEngine();
            engine.onCreate(engine.getSurfaceHolder());
            // The engine's own view, read by reflection, gets the bitmap holder before the surface
            // is reported, so its drawing lands in the bitmap.
            ReviewSurfaceView view = ReflectionHelpers.getField(engine, "surfaceView");
            BitmapSurfaceHolder surface = new BitmapSurfaceHolder(320, 470, 1);
            view.attachHolder(surface);
            engine.onVisibilityChanged(visible);
            engine.onSurfaceCreated(surface);
            assertEquals(visible, surface.awaitFrame(visible ? 5000 : 300));
            engine.onSurfaceDestroyed(surface);
            // Destroying the surface must clear the refresh thread whether or not the engine was
            // visible.
            assertNull(ReflectionHelpers.getField(view, "refreshThread"));
            // an animation frame already under way when the surface went
            ReflectionHelpers.callInstanceMethod(view, "onAnimationFrame",
                    ReflectionHelpers.ClassParameter.from(ValueAnimator.class, ValueAnimator.ofInt(0, 1)));
        }
    }

    @Test
    public void previewRequestStartsTheChooserOrAnswersAtOnceWhenItCannot() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 must come back unchanged on the started intent.
        ReviewWallpaperHelper.getInstance().launchWallpaperPreview(caller, 7);
        ShadowActivity.IntentForResult chooser = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, chooser.requestCode);
        // The chooser intent must carry the ComponentName of ReviewLiveWallpaperService built
        // against the caller.
        assertEquals(new ComponentName(caller, ReviewLiveWallpaperService.class), chooser.intent.getParcelableExtra(""));

        // With checkActivities on, Robolectric throws when an activity that nothing resolves is
        // started, so the chooser cannot open and the helper must take its fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ReviewWallpaperHelper.getInstance().launchWallpaperPreview(caller, 8);
        ShadowActivity.IntentForResult cancel = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(8, cancel.requestCode);
        // The fallback keeps request code 8 and targets the cancel activity instead.
        assertEquals(WallPagerCheckPermissionCancelActivity.class.getName(), cancel.intent.getComponent().getClassName());
        // The cancel activity must already be finishing after onCreate alone.
        assertTrue(Robolectric.buildActivity(WallPagerCheckPermissionCancelActivity.class, cancel.intent).create().get().isFinishing());
    }

    @Test
    public void reviewRequestAnswersByWhetherTheWallpaperIsSet() {
        List<String> calls = new ArrayList<>();
        // The static call starts the review activity through the application, and the test then
        // builds that activity from the recorded intent.
        WallPagerReviewCheckPermissionActivity.checkPermission(new WallPagerReviewCheckPermissionActivity.WallPagerPermissionCallback() {
            @Override public void onDenied() { calls.add("denied"); }
            @Override public void onGranted() { calls.add("granted"); }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(WallPagerReviewCheckPermissionActivity.class, started).setup().get();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled chooser result must produce exactly one onDenied and finish the activity.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("denied"), calls);
        assertTrue(activity.isFinishing());

        // restored with no request pending, it finishes on the result
        Activity restored = Robolectric.buildActivity(WallPagerReviewCheckPermissionActivity.class, started).setup().get();
        // A second instance is built from the same intent, and even RESULT_OK here only needs to
        // finish it.
        shadowOf(restored).receiveResult(shadowOf(restored).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(restored.isFinishing());
    }

    /**
     * Records callback names in call order, so a test can assert the exact sequence and that no
     * callback repeats.
     */
    private static class Flow implements WallPagerCheckPermissionActivity.WallpaperPermissionCallback {
        final List<String> calls = new ArrayList<>();
        @Override public void onPermissionGranted() { calls.add("granted"); }
        @Override public void onPermissionDenied() { calls.add("denied"); }
        @Override public void onSetLiveWallpaperResult() { calls.add("set"); }
        @Override public void onBeforeStartFlow() { calls.add("before"); }
        @Override public void onFlowFinish() { calls.add("finish"); }
        @Override public void onResumed() { calls.add("resumed"); }
    }

    /**
     * Starts the permission activity through its static entry and builds it from the recorded
     * intent. The chooser opened during setup is then drained from the application's queue, so
     * later getNextStartedActivity checks see only what follows.
     */
    private static ActivityController<WallPagerCheckPermissionActivity> startFlow(Flow flow) {
        WallPagerCheckPermissionActivity.checkPermission(false, flow);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WallPagerCheckPermissionActivity> controller =
                Robolectric.buildActivity(WallPagerCheckPermissionActivity.class, started).setup();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the chooser
        return controller;
    }

    @Test
    public void wallpaperFlowCallsBackOnceOnTheResult() {
        // Only checks that WallpaperHelper's start launches the permission activity; the flow
        // itself is driven through startFlow below.
        WallpaperHelper.Companion.getInstance().start();
        assertEquals(WallPagerCheckPermissionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Flow flow = new Flow();
        Activity activity = startFlow(flow).get();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The same OK result is delivered twice to check that the callbacks still fire once. The
        // expected list ends in denied even for RESULT_OK.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(List.of("before", "resumed", "finish", "denied"), flow.calls);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragBackFlowRunsWithItsConfigAndBringsTheMainPageBack() throws InterruptedException {
        Flow flow = new Flow();
        ActivityController<WallPagerCheckPermissionActivity> without = startFlow(flow);
        // Without drag-back config, ten seconds of main-looper time must pass with no activity
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        without.destroy();

        // The value is stored as a comma-separated pair; two seconds of idle looper time must be
        // enough for the flow to bring the main page back.
        MmkvHolder.getInstance().getMmkv(YYWUserGroupTestManager.MMKV_ID)
                .encode(YYWUserGroupTestManager.KEY_DRAG_BACK_SHOW_AD_DELAY, "1000,500");
        startFlow(flow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(WallPagerCheckPermissionActivity.isLaunchOwnerPage);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The main page must come back with CLEAR_TOP set, and the flow must not have reported
        // denied by then.
        assertNotEquals(0, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(flow.calls.contains("denied"));

        // the reject handler waits 300 ms on its background thread, then opens its hidden route
        for (int i = 0; i < 500; i++) {
            Thread.sleep(20);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (HandlerException e) {
                return;
            }
        }
        // Reached only if 500 polls pass without the HandlerException.
        throw new AssertionError("the reject handler did not run");
    }

    @Test
    public void delayedRejectFlowOpensItsHiddenRoute() {
        MmkvHolder.getInstance().getMmkv(YYWUserGroupTestManager.MMKV_ID)
                .encode(YYWUserGroupTestManager.KEY_DELAY_REJECT, "1000,1");
        startFlow(new Flow());
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } catch (HandlerException e) {
            assertTrue(WallPagerCheckPermissionActivity.isLaunchOwnerPage);
            return;
        }
        throw new AssertionError("the reject flow did not run");
    }

    @Test
    public void transparentActivityFinishesAtOnceWhatEverItsType() {
        // With an arbitrary string extra, the activity must finish during onCreate and start
        // nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YYWTransparentActivity.class).putExtra("", "x");
        assertTrue(Robolectric.buildActivity(YYWTransparentActivity.class, intent).create().get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
