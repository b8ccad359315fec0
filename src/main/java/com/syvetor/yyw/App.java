/*
 * Sets up the process in a fixed order. ActivityTracker comes first, then utilcode, MMKV and
 * ARouter. The step service is created only after that, because its store opens and its sensor
 * registers at construction. A power-connected receiver is then registered, and HBService is
 * started if needed.
 */
package com.syvetor.yyw;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.yyw.recharge.RechargeReceiver;
import com.syvetor.yyw.service.HBService;
import com.tencent.mmkv.MMKV;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.init(this);
        Utils.init(this);
        MMKV.initialize(this);
        ARouter.init(this);
        // Must follow ActivityTracker.init and MMKV.initialize, which the service's construction
        // relies on.
        StepCounterService.holder.getService();
        // Registered at runtime, so it receives the broadcast only while this process runs.
        registerReceiver(new RechargeReceiver(), new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        HBService.startServiceIfNeeded();
    }
}
