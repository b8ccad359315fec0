/*
 * Has no screen of its own: on create it asks the system to uninstall this package, then finishes
 * at once, leaving only the system prompt.
 */
package com.syvetor.yyw.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands over to the system's uninstall of this app.
 */
public class UninstallActivity extends Activity {

    public static final String UNINSTALL_ENTER_TYPE = "uninstall_enter_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getPackageName())));
        finish();
    }
}
