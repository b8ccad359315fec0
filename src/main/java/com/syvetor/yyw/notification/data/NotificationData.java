/*
 * Holds a local notification's title, body text and link as public fields.
 */
package com.syvetor.yyw.notification.data;

/**
 * <p>Description : 本地通知实体
 */
public class NotificationData {

    public String title;


    public String content;

    public String link;
}
