/*
 * One process-wide flag, which stays false until some caller sets it.
 */
package com.syvetor.yyw.state;

public class HotStartFlag {

    public static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
