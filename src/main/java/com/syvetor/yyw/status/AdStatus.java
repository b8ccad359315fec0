/*
 * Process-wide widget flag and click count. The count starts at zero and goes up by one per call.
 */
package com.syvetor.yyw.status;

public class AdStatus {

    public static boolean widgetOpened;
    public static int widgetClicks;

    public static void setWidgetOpened(boolean value) {
        widgetOpened = value;
    }

    public static void recordWidgetClick() {
        widgetClicks++;
    }
}
