/*
 * Handles the message carrying the loaded cache-album list. msg.obj must be a List of LocalAlbum.
 * All albums are added to the adapter, and the title and empty state are updated from the list
 * size.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.localscan.LocalAlbum;

import java.util.List;

@SuppressWarnings("rawtypes")
class CacheAlbumLoadHandler extends Handler {

    final CacheAlbumListActivity activity;
    
    CacheAlbumLoadHandler(CacheAlbumListActivity parent) {
	this.activity = parent;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
	
	List<LocalAlbum> albums = (List<LocalAlbum>) msg.obj;
	
	activity.adapter.addAll(albums);
	
	// update album count
	activity.updateTitle(albums.size());
	
	activity.dismissWaiting();

	// The count is the size of this message's list, not the adapter's total count.
	activity.updateEmptyState(albums.size());
    }

}
