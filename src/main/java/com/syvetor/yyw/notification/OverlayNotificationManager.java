/*
 * Holds a message id in the single shared instance. The class never assigns it a value, so
 * getMessageId returns null, both before and after dismiss clears it.
 */
package com.syvetor.yyw.notification;

/**
 * The overlay message shown over other apps; none is shown in this app, so there is no message id.
 */
public class OverlayNotificationManager {

    private static final OverlayNotificationManager instance = new OverlayNotificationManager();
    private String messageId;

    public static OverlayNotificationManager getInstance() {
        return instance;
    }

    public String getMessageId() {
        return messageId;
    }

    public void dismiss() {
        messageId = null;
    }
}
