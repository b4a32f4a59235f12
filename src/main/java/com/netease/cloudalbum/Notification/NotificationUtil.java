/*
 * Posts notifications through a process-wide NotificationManager and supports an exclusive mode.
 * notifyExclusive clears all visible notifications and suppresses later notifyEntry calls, which
 * are parked in pendingNotifications. notifyAndFlush ends suppression, posts its own notification,
 * and then posts and removes each parked entry. The public methods synchronize on the singleton,
 * so the suppressed flag and the pending map change together.
 */
package com.netease.cloudalbum.Notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationUtil {
    public static final String TAG = "NotificationMgrUtil";

    public static NotificationUtil instance;

    @SuppressLint("UseSparseArrays")
    private NotificationUtil(Context context) {
        notificationManager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * The first caller's context supplies the NotificationManager, and later contexts are ignored.
     */
    public static synchronized NotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtil(context);
        }
        return instance;
    }

    private synchronized void addPending(int id, NotificationEntry entry) {
        pendingNotifications.put(id, entry);
    }

    private boolean isSuppressed() {
        return suppressed;
    }

    private synchronized void flushPending() {
        // iterate over a copy, entries are removed while flushing
        for (int id : new ArrayList<Integer>(pendingNotifications.keySet())) {
            NotificationEntry entry = pendingNotifications.get(id);
            if (entry == null) {
                // notification should not be null
                Log.v(TAG, "notification is not exist!");
            } else if (entry.persistent || (!entry.shown && !entry.persistent)) {
                // The condition is equivalent to persistent or not yet shown. Given how
                // notifyEntry fills the map, every parked entry qualifies and is posted, then
                // removed.
                notifyNow(id, entry.notification);
                removePending(id);
            }
        }

    }

    private void notifyNow(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    private boolean suppressed = false;

    NotificationManager notificationManager;

    private HashMap<Integer, NotificationEntry> pendingNotifications = new HashMap<Integer, NotificationEntry>();

    public synchronized void cancelAll() {
        // Clears the status bar only; pendingNotifications and the suppressed flag are left as
        // they are.
        notificationManager.cancelAll();
    }

    public synchronized void cancel(int id) {
        // Also drops any parked copy, so a later flush cannot bring the cancelled id back.
        removePending(id);
        notificationManager.cancel(id);
    }

    public synchronized void notifyExclusive(int id, Notification notification) {
        suppressed = true;
        notificationManager.cancelAll();
        notifyNow(id, notification);
    }

    public synchronized void notifyEntry(int id, NotificationEntry entry) {
        if (isSuppressed()) {
            // While suppressed, entries are parked without being posted; a second entry with the
            // same id replaces the first.
            entry.shown = false;
            addPending(id, entry);
        } else {

            entry.shown = true;
            // Persistent entries are also parked after posting, so a later notifyExclusive then
            // notifyAndFlush cycle reposts them after cancelAll has wiped them.
            if (entry.persistent) {
                addPending(id, entry);
            }
            notifyNow(id, entry.notification);
        }
    }

    public synchronized void removePending(int id) {
        pendingNotifications.remove(id);
    }

    public synchronized void notifyAndFlush(int id, Notification notification) {
        suppressed = false;
        notifyNow(id, notification);
        flushPending();
    }

}
