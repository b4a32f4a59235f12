package com.netease.cloudalbum.util;

import android.content.Context;

import com.netease.cloudalbum.Activity.AppEncryptActivity;

/**
 * When ActivityBase shows the app lock: after TIMEOUT in the background, on every screen but the
 * lock screen itself.
 */
public class AppEncryptUtils {
    private static final long TIMEOUT = 60 * 1000;

    private static boolean exemptEnabled;

    /**
     * True for the lock screen; and once after a lock shown over a screen that a notification
     * opened (setExemptEnabled), so that this screen isn't locked again when the lock closes.
     */
    public static boolean isExempt(Context context) {
        if (context instanceof AppEncryptActivity) {
            return true;
        }
        boolean exempt = exemptEnabled;
        exemptEnabled = false;
        return exempt;
    }

    public static void setExemptEnabled(boolean enabled) {
        exemptEnabled = enabled;
    }

    /** The time in the background, in ms, after which the lock is shown. */
    public static long getTimeout(Context context) {
        return TIMEOUT;
    }
}
