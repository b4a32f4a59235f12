/*
 * Reads albumManager's scan results on the AsyncTask background thread and sends the list to
 * albumLoadHandler in msg.obj. The receiver must cast obj to a list of LocalAlbum.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;
import android.os.Message;

import com.netease.cloudalbum.localscan.LocalAlbum;

import java.util.List;

class LoadCacheAlbumsTask extends AsyncTask<Void, Void, Void> {

    final CacheAlbumListActivity activity;
    
    LoadCacheAlbumsTask(CacheAlbumListActivity parent) {
	this.activity = parent;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
	
	List<LocalAlbum> albums = activity.albumManager.listScanResults();
	Message msg = activity.albumLoadHandler.obtainMessage();
	msg.obj = albums;
	msg.sendToTarget();
	return null;
    }
}
