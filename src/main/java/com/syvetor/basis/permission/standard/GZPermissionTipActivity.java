/*
 * Shows a full-screen tip with caller-supplied text and lets the caller dismiss it later. start
 * launches the activity and returns one shared static TipFinisher. onCreate fills in the text and
 * points that finisher at the new instance through a weak reference. Running the finisher then
 * finishes the most recently created tip. A touch outside the window also closes the tip.
 */
package com.syvetor.basis.permission.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.vipgift.StringDecoder;

import java.lang.ref.WeakReference;

public class GZPermissionTipActivity extends BaseFullScreenActivity {

    private static final String TAG = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String INTENT_CONTENT = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * One instance serves every call to start, so each new tip replaces the reference left by the
     * previous one.
     */
    private static final TipFinisher finishPermissionTipRunnable = new TipFinisher();

    public static TipFinisher start(String tipContent) {
        Intent intent = new Intent();
        // The flag lets startActivity succeed even when the tracked context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ActivityTracker.getContext(), GZPermissionTipActivity.class);
        intent.putExtra(INTENT_CONTENT, tipContent);
        ActivityTracker.getContext().startActivity(intent);
        // This returns before the new activity's onCreate runs, so running the finisher
        // immediately acts on an earlier tip still referenced, or does nothing.
        return finishPermissionTipRunnable;
    }

    /**
     * Finishes the most recently created tip activity, if it is still alive.
     */
    public static class TipFinisher implements Runnable {
        /**
         * A weak reference means a finisher kept by callers does not keep a closed tip alive; it
         * stays null until the first onCreate.
         */
        public WeakReference<Activity> activityRef;

        @Override
        public void run() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                    // Clearing makes a second run a no-op.
                    activityRef.clear();
                }
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        // The outside touch is still passed on to the normal dispatch after finishing.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz_common_permission_statement);

        String tipContent = getIntent().getStringExtra(INTENT_CONTENT);
        // A null or empty extra leaves the layout's own text in place.
        if (!TextUtils.isEmpty(tipContent)) {
            ((TextView) findViewById(R.id.text)).setText(tipContent);
        }
        finishPermissionTipRunnable.activityRef = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
