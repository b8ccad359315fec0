/*
 * Checks the step counter end to end under Robolectric. App starts a counter service that listens
 * to a shadow step sensor, readings are fed in as cumulative totals, and MainActivity's views show
 * today's steps, the running total and the days of use. A new process is simulated by replacing
 * the static holder and calling App.onCreate again. The MMKV store keeps its data across that
 * call, which lets the tests cover restarts and day changes.
 */
package com.syvetor.step.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.syvetor.basis.utils.MmkvHolder;
import com.syvetor.wallpager.ReviewSurfaceView;
import com.syvetor.yyw.App;
import com.syvetor.yyw.R;
import com.syvetor.yyw.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {

    private App app;
    private ShadowSensorManager sensors;

    @Before
    public void startOnPhoneWithStepSensor() {
        app = (App) RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor must be added before newProcess, so that App finds a step counter when it
        // starts.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        newProcess();
    }

    /** A new process: its step counter is made anew when App starts. */
    private void newProcess() {
        // Replacing the static holder drops the old service, so onCreate makes a new one, as a
        // real new process would.
        StepCounterService.holder = new StepCounterService.StepCounterHolder();
        app.onCreate();
    }

    private void step(float total) {
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Each value is a cumulative reading, like the hardware counter's total since boot, not a
        // step delta.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{total}).build());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appStartsTheCounterAndMainActivityShowsBothFragments() {
        assertTrue(sensors.hasListener(StepCounterService.holder.getService()));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", text(main, R.id.tv_step));
        // A first launch already counts as day one.
        assertEquals("1", text(main, R.id.total_day));
        assertTrue(((android.view.ViewGroup) main.findViewById(R.id.fl_container)).getChildAt(0) instanceof ReviewSurfaceView);
    }

    @Test
    public void readingsShowTodaysStepsTheTotalAndTheDays() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first reading is only a baseline: 1250 minus 1000 gives the 250 shown both as
        // today's steps and as the total.
        step(1000);
        step(1250);
        assertEquals("250", text(main, R.id.tv_step));
        assertEquals("250", text(main, R.id.total_step));
        assertEquals("1", text(main, R.id.total_day));
    }

    @Test
    public void totalAndDaysOfUseSurviveANewStartAndANewDayStartsFromItsFirstReading() {
        step(1000);
        step(1250);
        newProcess();
        MMKV store = MmkvHolder.getInstance().getMmkv(StepCounterService.MMKV_ID);
        long day = store.getLong(StepCounterService.KEY_DAY, 0);
        // Moving the saved day back one and the first day back two fakes a new day after three
        // days of use: day minus 2, day minus 1 and today count as 3.
        store.encode(StepCounterService.KEY_DAY, day - 1);
        store.encode(StepCounterService.KEY_FIRST_DAY, day - 2);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The new day starts at 0, while the total of 250 carries over.
        assertEquals("0", text(main, R.id.tv_step));
        assertEquals("250", text(main, R.id.total_step));
        assertEquals("3", text(main, R.id.total_day));
        step(5000);
        // 5000 is the new day's baseline, so 5100 gives 100 for today, and 250 plus 100 gives 350
        // in total.
        step(5100);
        assertEquals("100", text(main, R.id.tv_step));
        assertEquals("350", text(main, R.id.total_step));
    }

    @Test
    public void aRebootOfTheSensorKeepsTodaysSteps() {
        step(1000);
        step(1300);
        // A reading below the last one is taken as a counter reset: the 300 counted so far are
        // kept and the 20 are added, for 320 in all.
        step(20);
        assertEquals(320, StepCounterService.holder.getService().getTodayStep());
    }

    @Test
    public void aDestroyedViewGetsNoMoreReadings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView tvStep = controller.get().findViewById(R.id.tv_step);
        TextView tvTotal = controller.get().findViewById(R.id.total_step);
        step(1000);
        step(1100);
        controller.pause().stop().destroy();
        // After destroy the views keep showing 100, so the destroyed page no longer receives
        // readings.
        step(1200);
        assertEquals("100", tvStep.getText().toString());
        assertEquals("100", tvTotal.getText().toString());
    }
}
