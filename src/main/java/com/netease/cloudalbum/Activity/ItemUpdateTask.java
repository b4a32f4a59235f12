/*
 * Runnable that defers loadThumbnail for one album index and its row view. Both values are fixed
 * when the task is built.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class ItemUpdateTask implements Runnable {
	
    final AlbumListAdapter parent;
	final int position;
	final View itemView;
	
	ItemUpdateTask(AlbumListAdapter adapter, int albumIndex, View view) {
		this.parent = adapter;
		this.position = albumIndex;
		this.itemView = view;
	}
	
	@Override
	public void run() {
	    parent.loadThumbnail(position, itemView);
	}

}
