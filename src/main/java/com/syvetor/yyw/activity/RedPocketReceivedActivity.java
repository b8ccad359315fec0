/*
 * Shows the red pocket title from RedPocketStore in a TextView built in code; the text is empty
 * when no title is stored. Companion.getLaunchIntent targets the application context.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvetor.basis.utils.ActivityTracker;
import com.syvetor.yyw.common.RedPocketStore;

/**
 * Shows the red pocket that was received.
 */
public class RedPocketReceivedActivity extends Activity {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Intent getLaunchIntent() {
            // The intent uses the application context and carries no flags, so a caller starting
            // it from a non-activity context must add FLAG_ACTIVITY_NEW_TASK.
            return new Intent(ActivityTracker.getAppContext(), RedPocketReceivedActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(RedPocketStore.getRedPocketTitle());
        setContentView(title);
    }
}
