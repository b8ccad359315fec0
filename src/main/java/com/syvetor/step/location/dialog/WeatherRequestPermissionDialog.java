/*
 * An OK/Cancel dialog whose buttons report to the listener.
 */
package com.syvetor.step.location.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks once more for the permission that was denied before.
 */
public class WeatherRequestPermissionDialog extends AlertDialog {

    public interface RequestPermissionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The dialog stays cancelable by default, so back closes it without calling either listener
     * method; only the two buttons reach the listener.
     */
    public WeatherRequestPermissionDialog(Activity activity, RequestPermissionListener listener) {
        super(activity);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), (dialog, which) -> listener.onConfirm());
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), (dialog, which) -> listener.onCancel());
    }
}
