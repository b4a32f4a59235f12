/*
 * A notification queued by NotificationUtil, with flags for whether it has already been posted and
 * whether it must be reposted after a suppressed period.
 */
package com.netease.cloudalbum.Notification;

import android.app.Notification;

public class NotificationEntry {

    public boolean shown = false;
    public final Notification notification;
    public final boolean persistent;

    public NotificationEntry(Notification notification, boolean persistent) {
        this.notification = notification;
        this.persistent = persistent;
    }

}
