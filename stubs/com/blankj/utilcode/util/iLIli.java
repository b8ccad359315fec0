package com.blankj.utilcode.util;

/**
 * Stand-in for the shrunk name of utilcodex's toast helper: hands on to ToastUtils.
 */
public final class iLIli {

    public static void lIiiiI(CharSequence text) {
        ToastUtils.showShort(text);
    }
}
