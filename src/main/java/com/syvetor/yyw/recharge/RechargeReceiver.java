/*
 * Rolls the saved charge state forward on each power connection, then redraws the charging widget.
 */
package com.syvetor.yyw.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;

/**
 * Registered by App for ACTION_POWER_CONNECTED: the charge that starts now becomes the current one and the widget shows it.
 */
public class RechargeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RechargeStatusCache cache = RechargeStatusCache.load(context);
        // The old start time is moved first, so it survives as the previous charge once the new
        // one is written.
        cache.lastChargingTime = cache.chargingTime;
        cache.chargingTime = System.currentTimeMillis();
        // Saving must come before the refresh, because the refresh reloads the cache from storage.
        RechargeStatusCache.save(context, cache);
        RechargeAppWidgetProvider4x1.refresh(context);
    }
}
