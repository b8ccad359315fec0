/*
 * Sets the subclass layout, then always calls initView, so views can be looked up there.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;

public abstract class BaseTransparentActivity extends BaseActivity {

    protected abstract int layoutResID();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero id skips setContentView, so the subclass must build its views itself.
        if (layoutResID() != 0) {
            setContentView(layoutResID());
        }
        initView();
    }
}
