/*
 * Builds a new list of DetectItem objects on each call, one per name in the matching static array
 * and in the same order, each created with 0 as its second argument. Because each call returns a
 * separate ArrayList, callers can change their list without touching any other.
 */
package com.syvetor.wifi.review;

import java.util.ArrayList;
import java.util.List;

public class DetectItems {
    private static final String[] wifiItemNames = {};
    private static final String[] signalPlusItemNames = {};

    public static List<DetectItem> createSignalPlusItems() {
        List<DetectItem> items = new ArrayList<>();
        for (int i = 0; i < signalPlusItemNames.length; i++) {
            items.add(new DetectItem(signalPlusItemNames[i], 0));
        }
        return items;
    }

    public static List<DetectItem> createWifiItems() {
        List<DetectItem> items = new ArrayList<>();
        for (int i = 0; i < wifiItemNames.length; i++) {
            items.add(new DetectItem(wifiItemNames[i], 0));
        }
        return items;
    }
}
