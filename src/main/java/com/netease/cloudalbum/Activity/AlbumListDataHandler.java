/*
 * Replaces the album adapter's contents with the album list delivered in a message, then hides the
 * waiting indicator if it is still shown.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class AlbumListDataHandler extends Handler {

    final AlbumListActivity albumListActivity;

    AlbumListDataHandler(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj must be a List; clearing first stops old and new albums from mixing in the
        // adapter.
        List list = (List)message.obj;
        albumListActivity.albumAdapter.clear();
        albumListActivity.albumAdapter.addAll(list);
        // In normal mode the shared cache album entry is appended after the real albums, so it
        // sits last.
        if( albumListActivity.isNormalMode() )
            albumListActivity.albumAdapter.add(AlbumListActivity.cacheAlbumItem);
        if( albumListActivity.loadingShown ){
            albumListActivity.dismissWaiting();
            albumListActivity.loadingShown = false;
        }
    }
}
