/*
 * One process-wide string, which stays null until some caller sets it.
 */
package com.syvetor.yyw.state;

public class AdPageState {
    public static String pendingTarget;
}
