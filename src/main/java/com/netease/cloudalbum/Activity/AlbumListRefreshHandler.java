package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

class AlbumListRefreshHandler extends Handler {
    final AlbumListActivity albumListActivity;

    AlbumListRefreshHandler(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any message, whatever its what value, triggers a full album refresh.
        albumListActivity.showDisconnectedDialog();
    }
}
