/*
 * Renders every placed 4x1 charging widget from the saved charge state. It loads the cache,
 * formats the start time, wires a click that opens WidgetPolytechnicActivity, and pushes one view
 * set to all widget ids.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.syvetor.yyw.R;
import com.syvetor.yyw.recharge.RechargeStatusCache;

/**
 * The 4x1 charging widget: shows when the current charge started.
 */
public class RechargeAppWidgetProvider4x1 extends BaseAppWidgetProvider {

    public static void refresh(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, RechargeAppWidgetProvider4x1.class));
        RechargeStatusCache cache = RechargeStatusCache.load(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.hh_yyw_widget_recharge_4x1);
        // A chargingTime of 0 shows the placeholder; other values are epoch milliseconds,
        // formatted by the user's 12 or 24 hour setting.
        views.setTextViewText(R.id.tv_charging_time,
                cache.chargingTime == 0 ? "--:--" : DateFormat.getTimeFormat(context).format(cache.chargingTime));
        Intent open = new Intent(ACTION_OPEN).setClass(context, WidgetPolytechnicActivity.class);
        views.setOnClickPendingIntent(R.id.widget_root,
                PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.updateAppWidget(ids, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids passed in are ignored because refresh looks up and redraws every instance
        // itself.
        refresh(context);
    }
}
