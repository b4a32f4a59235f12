package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.localscan.ScanStatusNotifier;

class AlbumListMessageHandler extends Handler {
    
    final AlbumListActivity activity;
    
    AlbumListMessageHandler(AlbumListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only MSG_SCAN_DONE is handled. Albums reload before the views refresh so the views show new
        // data.
        if (msg.what == ScanStatusNotifier.MSG_SCAN_DONE) {
            activity.reloadAlbumCounts();
            activity.dismissWaiting();
        }
    }
}
