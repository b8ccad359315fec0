package com.blankj.utilcode.util;

/**
 * Stand-in for the shrunk name of utilcodex's app helper: hands on to AppUtils.
 */
public final class IlILIii1I1Ii_2 {

    public static String iI1il() {
        return AppUtils.getAppPackageName();
    }

    public static boolean IiLL1LI1(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }
}
