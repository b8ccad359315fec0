/*
 * Lazily created singleton, built through holder, that listens to the step-counter sensor and
 * turns each cumulative reading into today's count. All state lives in the "step_counter" MMKV
 * store, so counts survive a process restart. Each reading rolls the day over when it changed,
 * adjusts the baseline when the sensor went backwards, stores today's count and notifies both
 * listener lists. A new listener also gets the current value at once. Building the service needs
 * ActivityTracker and MMKV initialized.
 */
package com.syvetor.step.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.format.DateUtils;

import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.basis.utils.MmkvHolder;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts steps from the step-counter sensor: today's steps are the sensor's total less the day's first
 * reading; the day, that baseline, the steps of earlier days and the first day of use are kept in MMKV.
 */
public class StepCounterService implements SensorEventListener {

    public static StepCounterHolder holder = new StepCounterHolder();

    static final String MMKV_ID = "step_counter";
    static final String KEY_DAY = "day";
    static final String KEY_BASELINE = "baseline";
    static final String KEY_TODAY = "today";
    static final String KEY_PAST_TOTAL = "past_total";
    static final String KEY_FIRST_DAY = "first_day";

    /**
     * Opened during field initialization, before the constructor body, so MMKV.initialize must
     * already have run.
     */
    private final MMKV store = MmkvHolder.getInstance().getMmkv(MMKV_ID);
    /**
     * Copy-on-write lists let a listener add or remove listeners during a notification without
     * breaking the loop.
     */
    private final List<StepCountListener> stepListeners = new CopyOnWriteArrayList<>();
    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();

    public interface StepCountListener {
        void onStepCount(long step);
    }

    public interface DataListener {
        void onData(StepData data);
    }

    public static class StepData {
        private final long totalStep;
        private final long userIntervalDay;

        StepData(long totalStep, long userIntervalDay) {
            this.totalStep = totalStep;
            this.userIntervalDay = userIntervalDay;
        }

        public long getTotalStep() {
            return totalStep;
        }

        /**
         * Days since the first day of use, that day counted.
         */
        public long getUserIntervalDay() {
            return userIntervalDay;
        }
    }

    public static class StepCounterHolder {
        private StepCounterService service;

        /**
         * Synchronized so concurrent first callers share one instance and one sensor registration.
         */
        public synchronized StepCounterService getService() {
            if (service == null) {
                service = new StepCounterService(ActivityTracker.getContext());
            }
            return service;
        }
    }

    private StepCounterService(Context context) {
        // -1 marks an unset value, so the first day of use is recorded only once and never moved.
        if (store.getLong(KEY_FIRST_DAY, -1L) < 0) {
            store.encode(KEY_FIRST_DAY, today());
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // A device without a step counter never delivers readings, so the counts keep their stored
        // values.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private static long today() {
        long now = System.currentTimeMillis();
        // Local day number: days since the epoch after adding the zone offset. For example, with a
        // +8 h offset, 20:00 UTC becomes 04:00 the next day, giving the next day's number.
        return (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] holds the steps since the last reboot as a float; the cast drops any fraction.
        long reading = (long) event.values[0];
        long day = today();
        long todayStep = store.getLong(KEY_TODAY, 0L);
        // On a new day, or the very first reading when the stored day is -1, the last stored day's
        // count is added to the past total once. The baseline becomes this reading, so the new day
        // starts at 0. For example, a stored 5000 with a reading of 12000 gives the past total
        // +5000, a baseline of 12000 and today 0.
        if (store.getLong(KEY_DAY, -1L) != day) {
            store.encode(KEY_PAST_TOTAL, store.getLong(KEY_PAST_TOTAL, 0L) + todayStep);
            store.encode(KEY_DAY, day);
            store.encode(KEY_BASELINE, reading);
        } else if (reading < store.getLong(KEY_BASELINE, 0L) + todayStep) {
            // the sensor restarted from zero (a reboot): its new readings add to today's steps
            store.encode(KEY_BASELINE, -todayStep);
        }
        // After a counter reset, the negative baseline keeps earlier steps. For example, with a
        // baseline of 1000 and 300 steps today, a reading of 20 (below 1300) sets the baseline to
        // -300, and today becomes 20 - (-300) = 320.
        store.encode(KEY_TODAY, reading - store.getLong(KEY_BASELINE, 0L));
        notifyListeners();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public long getTodayStep() {
        // If no reading has come today, the stored count belongs to an earlier day, so 0 is
        // returned.
        return store.getLong(KEY_DAY, -1L) == today() ? store.getLong(KEY_TODAY, 0L) : 0L;
    }

    private StepData data() {
        // the last day's steps count in the total whether or not that day is today
        long total = store.getLong(KEY_PAST_TOTAL, 0L) + store.getLong(KEY_TODAY, 0L);
        // The day count includes the first day: use starting today gives 1, yesterday gives 2. A
        // missing first day defaults to today and gives 1.
        return new StepData(total, today() - store.getLong(KEY_FIRST_DAY, today()) + 1);
    }

    private void notifyListeners() {
        // Each value is computed once per notification, so every listener in a list gets the same
        // number.
        long step = getTodayStep();
        for (StepCountListener listener : stepListeners) {
            listener.onStepCount(step);
        }
        StepData data = data();
        for (DataListener listener : dataListeners) {
            listener.onData(data);
        }
    }

    public void addStepListener(StepCountListener listener) {
        stepListeners.add(listener);
        // The current count is delivered right away on the caller's thread. Adding the same
        // listener twice stores it twice and notifies it twice.
        listener.onStepCount(getTodayStep());
    }

    public void removeStepListener(StepCountListener listener) {
        stepListeners.remove(listener);
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
        listener.onData(data());
    }

    public void removeDataListener(DataListener listener) {
        dataListeners.remove(listener);
    }
}
