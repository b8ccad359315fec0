/*
 * Redraws every charging widget with ActivityTracker's context, for callers that have no context
 * of their own.
 */
package com.syvetor.yyw.utils;

import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;

public class WidgetRefresher {

    public static void refresh() {
        RechargeAppWidgetProvider4x1.refresh(ActivityTracker.getContext());
    }
}
