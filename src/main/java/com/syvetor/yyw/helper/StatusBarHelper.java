/*
 * Keeps one process-wide on or off flag that any caller may set.
 */
package com.syvetor.yyw.helper;

public class StatusBarHelper {

    public static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
