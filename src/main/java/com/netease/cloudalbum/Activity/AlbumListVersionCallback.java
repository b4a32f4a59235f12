/*
 * Service callback for the new-version check: the one-argument onEvent33 starts an asynchronous
 * update check with false, and the three-argument form only logs the status code and message.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;

import com.netease.cloudalbum.service.ServiceCallbackBase;

class AlbumListVersionCallback extends ServiceCallbackBase {
    final AlbumListActivity activity;

    AlbumListVersionCallback(AlbumListActivity albumList) {
        this.activity = albumList;
    }
    
    @Override
    public void onEvent33(int newVersion) {
        activity.checkUpdateAsync(false);
    }
    
    @Override
    public void onEvent33(int operate, int statusCode, final String msg) {
        Log.i("AlbumListActivity", "onGetOpenCheckNewVersionError: " + statusCode + " " + msg);
    }
}
