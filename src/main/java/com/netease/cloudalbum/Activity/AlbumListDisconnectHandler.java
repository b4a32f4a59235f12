package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

class AlbumListDisconnectHandler extends Handler {
    final AlbumListActivity albumListActivity;

    AlbumListDisconnectHandler(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // Any message, whatever its what value, shows the disconnected dialog.
        albumListActivity.showDisconnectedDialog();
    }
}
