/*
 * Dialog base whose onCreate sets the subclass layout and gives the window the platform's dialog
 * animation. It then calls initView, so the layout's views already exist when initView looks them
 * up.
 */
package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public abstract class AnimationDialog2 extends Dialog {

    public AnimationDialog2(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        initView();
    }
}
