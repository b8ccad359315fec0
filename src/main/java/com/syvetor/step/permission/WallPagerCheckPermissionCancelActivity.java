/*
 * start opens the activity for a result with no transition. onCreate returns RESULT_CANCELED and
 * finishes at once, also without animation.
 */
package com.syvetor.step.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started for a result and finished at once, so that the caller's onActivityResult(requestCode) comes
 * when the wallpaper chooser is not shown.
 */
public class WallPagerCheckPermissionCancelActivity extends Activity {

    public static void start(Activity activity, int requestCode) {
        // The requestCode must be zero or more for onActivityResult to be called.
        activity.startActivityForResult(new Intent(activity, WallPagerCheckPermissionCancelActivity.class), requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before finish, so it is the result delivered to the caller.
        setResult(RESULT_CANCELED);
        finish();
        // Called right after finish to suppress the closing animation.
        overridePendingTransition(0, 0);
    }
}
