/*
 * Opened through ARouter, this screen reads a type string from its intent and starts the wallpaper
 * helper when that string equals targetType. It closes itself inside onCreate without showing any
 * layout. onNewIntent only passes the new intent to the analytics push tracker.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.vipgift.StringDecoder;
import com.syvetor.yyw.wallpager.WallpaperHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 原生透明Activity，根据传入的 type 参数执行对应操作后立即关闭
 */
@Route(path = "/gz_yyw/activity/YYWTransparentActivity")
public class YYWTransparentActivity extends Activity {

    @Autowired(name = "type")
    public String launchType;
    public final String targetType = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the check below, because without it launchType stays null and
        // nothing starts.
        ARouter.getInstance().inject(this);

        if (!TextUtils.isEmpty(launchType)
                && targetType.equals(launchType)) {
            WallpaperHelper.Companion.getInstance().start();
        }

        // finish is called on every path, whether or not the type matched.
        finish();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
