package com.netease.mobidroid;

import android.content.Context;

/**
 * Stand-in for the maker's analytics SDK (DATracker), which can't be had here: it takes the calls
 * that every screen makes and sends nothing.
 */
public class DATracker {
    private static final DATracker instance = new DATracker();

    public static void enableTracker(Context context, String appKey, String versionName, String channel) {
    }

    public static DATracker getInstance() {
        return instance;
    }

    public void resume() {
    }

    public void close() {
    }
}
