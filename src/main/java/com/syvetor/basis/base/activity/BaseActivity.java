/*
 * Base activity whose onCreate adds the translucent status bar flag right after the platform's
 * setup. A subclass can override isNeedTranslateBar to return false and keep the normal status
 * bar.
 */
package com.syvetor.basis.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class BaseActivity extends Activity {

    /**
     * Whether the status bar is made translucent over the content.
     */
    protected boolean isNeedTranslateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedTranslateBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
