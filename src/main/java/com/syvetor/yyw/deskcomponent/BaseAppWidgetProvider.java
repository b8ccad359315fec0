/*
 * Shared base for the app's widget providers, giving them one action string that their click
 * intents carry.
 */
package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetProvider;

/**
 * Base of the app's widgets; their clicks send ACTION_OPEN to WidgetPolytechnicActivity.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_OPEN = "com.syvetor.yyw.widget.ACTION_OPEN";
}
