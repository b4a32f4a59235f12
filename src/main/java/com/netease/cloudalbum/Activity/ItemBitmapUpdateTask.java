/*
 * Runnable that carries a cover bitmap together with its row position, view and album. When run,
 * it passes them to bindAlbumView. All values are fixed when the task is built.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.cloudalbum.localscan.LocalAlbum;

class ItemBitmapUpdateTask implements Runnable {
	
    final AlbumListAdapter parent;
	final int position;
	final View view;
	final LocalAlbum album;
	final Bitmap bitmap;
	
	ItemBitmapUpdateTask(AlbumListAdapter adapter, int position, View artView, LocalAlbum album, Bitmap coverBitmap) {
		this.parent = adapter;
		this.position = position;
		this.view = artView;
		this.album = album;
		this.bitmap = coverBitmap;
	}
	
	@Override
	public void run() {
	    parent.bindAlbumView(position, view, album, bitmap);
	}
}
