/*
 * Launches a transparent screen with no layout that closes itself as soon as it resumes and then
 * runs a callback supplied by the caller, at most once. The callback sits in a static field shared
 * across launches, so start() must set it before onResume() uses it.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.vipgift.StringDecoder;

/**
 * 用于在需要展示闪屏的地方，把闪屏启动
 *
 */
@Route(path = "/gz_yyw/main/ShowSplashScreenActivity")
public class ShowSplashScreenActivity extends BaseTransparentActivity {

    private static Runnable mCallback;

    public static void start(Activity activity, Runnable callback) {
        activity = activity == null ? ActivityUtils.getTopActivity() : activity;

        // A callback from an earlier start() that never reached onResume runs here, so replacing
        // it does not drop it.
        if (mCallback != null) {
            mCallback.run();
        }
        mCallback = callback;

        // With no activity available, the app context is used. Starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) {
            Context context = ActivityTracker.getContext();
            Intent intent = new Intent(context, ShowSplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, ShowSplashScreenActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
        if (mCallback != null) {
            mCallback.run();
            // Clearing the field after the run stops a later resume from firing the same callback
            // again.
            mCallback = null;

            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }

    }

    @Override
    protected int layoutResID() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}
