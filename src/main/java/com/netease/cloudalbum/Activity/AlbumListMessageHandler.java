package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

class AlbumListMessageHandler extends Handler {
    
    final AlbumListActivity activity;
    
    AlbumListMessageHandler(AlbumListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only what 2002 is handled. Albums reload before the views refresh so the views show new
        // data.
        if (msg.what == 2002) {
            activity.reloadAlbumCounts();
            activity.dismissWaiting();
        }
    }
}
