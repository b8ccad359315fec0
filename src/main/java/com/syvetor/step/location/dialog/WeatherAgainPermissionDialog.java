/*
 * An OK/Cancel dialog whose buttons report to the listener.
 */
package com.syvetor.step.location.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks to grant the denied-for-ever permission in the app's settings.
 */
public class WeatherAgainPermissionDialog extends AlertDialog {

    public interface SettingsPermissionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * The listener is only called on a button click, so a null listener would throw only then.
     */
    public WeatherAgainPermissionDialog(Activity activity, boolean cancelable, SettingsPermissionListener listener) {
        super(activity);
        // When cancelable is false, back and outside touches cannot close the dialog. When it is
        // true, closing the dialog that way calls neither onConfirm nor onCancel; only the buttons
        // reach the listener.
        setCancelable(cancelable);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), (dialog, which) -> listener.onConfirm());
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), (dialog, which) -> listener.onCancel());
    }
}
