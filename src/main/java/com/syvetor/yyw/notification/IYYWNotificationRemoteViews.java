/*
 * An abstract RemoteViews base bound to a package and a layout id. Each subclass supplies
 * applyPaddingThenCallback, which reports to an ICallback of String.
 */
package com.syvetor.yyw.notification;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.ICallback;

/**
 * Content views of the keep-alive notification.
 */
public abstract class IYYWNotificationRemoteViews extends RemoteViews {

    public IYYWNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    public abstract void applyPaddingThenCallback(ICallback<String> iCallback);
}
