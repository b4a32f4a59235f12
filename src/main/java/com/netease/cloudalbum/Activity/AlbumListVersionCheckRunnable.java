/*
 * Submits a version check to the album service when at least oneHourMillis has passed since the
 * last recorded check, or when no check was ever recorded. Any exception is logged and swallowed.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.service.AlbumService;

class AlbumListVersionCheckRunnable implements Runnable {

    final AlbumListActivity albumListActivity;

    AlbumListVersionCheckRunnable(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void run() {
        boolean flag = true;
        try {
            long lLastUpdateTime = AppPreferences.getLastUpdateTime(albumListActivity);
            // A stored -1 forces a check; for example, with oneHourMillis at 3,600,000 and a last
            // check 1,800,000 ms ago, nothing runs.
            if( -1L == lLastUpdateTime || System.currentTimeMillis() - lLastUpdateTime >= AlbumListActivity.oneHourMillis )
                flag = true;
            else
                flag = false;
            if (flag) {
                // The time is saved before submitting, so a failing submit still waits the full
                // interval before the next attempt.
                AppPreferences.saveLastUpdateTime(albumListActivity, System.currentTimeMillis());
                AlbumService.getInstance().submitVersionCheck();
            }
        } catch (Exception e) {
            Log.e("AlbumListActivity", "mDetectVersionAndStatisticRunnable error: " + e.getMessage());
        }
    }
}
