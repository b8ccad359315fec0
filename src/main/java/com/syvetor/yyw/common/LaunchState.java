/*
 * One pending action string in a public static field, shared by the whole process and null until
 * set.
 */
package com.syvetor.yyw.common;

public class LaunchState {
    public static String pendingAction;
}
