package com.blankj.utilcode.util;

/**
 * Stand-in for the shrunk name of utilcodex's screen helper: hands on to ScreenUtils.
 */
public final class iLi1li {

    public static int IIl11iI1LlL() {
        return ScreenUtils.getScreenHeight();
    }

    public static int LLILi1l1() {
        return ScreenUtils.getScreenWidth();
    }
}
