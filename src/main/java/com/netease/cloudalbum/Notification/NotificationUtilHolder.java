/*
 * Keeps a NotificationUtil reference alongside a fixed notification id constant.
 */
package com.netease.cloudalbum.Notification;

public class NotificationUtilHolder {

    public static final int NOTIFICATION_ID = 7893724;

    final NotificationUtil util;

    public NotificationUtilHolder(NotificationUtil util) {
        this.util = util;
    }

}
