/*
 * One process-wide string that any caller may read or overwrite.
 */
package com.syvetor.yyw.stat;

public class LaunchSource {
    public static String source;
}
