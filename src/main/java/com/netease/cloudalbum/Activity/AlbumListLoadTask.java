/*
 * Fetches the album list off the main thread and starts a thread that loads each album's
 * thumbnail. It then posts that same list to the activity's handler to refill the adapter.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;
import android.os.Message;

import java.util.List;

class AlbumListLoadTask extends AsyncTask<Void, Void, Void> {

    final AlbumListActivity albumListActivity;

    AlbumListLoadTask(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    protected Void doInBackground(Void... avoid) {
        List list = albumListActivity.cloudSyncManager.listAlbums();
        (new AlbumListScanThread(this, list)).start();

        Message message = albumListActivity.handler.obtainMessage();
        message.obj = list;
        message.sendToTarget();
        return null;
    }
}
