/*
 * Runnable that logs a start line and then calls UpdateHelper.checkUpdate2 on whatever thread runs
 * it, passing the activity and the showToast flag fixed at construction.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.cloudalbum.update.UpdateHelper;

class CheckVersionTask implements Runnable {
    final AlbumListActivity activity;
    final boolean showToast;
    
    CheckVersionTask(AlbumListActivity albumList, boolean isShow) {
        this.activity = albumList;
        showToast = isShow;
    }
    @Override
    public void run() {
        Log.i("AlbumListActivity", "check new version start");
        UpdateHelper.checkUpdate2(activity, showToast);
    }
}
