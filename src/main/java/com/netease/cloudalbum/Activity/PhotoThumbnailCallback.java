/*
 * Applies an asynchronous thumbnail result to one grid cell, but only if the cell's image view is
 * still tagged with the same path. A recycled cell may already be bound to another photo by then.
 * Success sets the bitmap; failure shows the default image.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class PhotoThumbnailCallback implements ImageCallback {
	
	final PhotoListAdapter adapter;
	final PhotoItemViewHolder holder;
	final int size;
	
	PhotoThumbnailCallback(PhotoListAdapter adapter, PhotoItemViewHolder holder, int size) {
		this.adapter = adapter;
		this.holder = holder;
		this.size = size;
	}
	
	@Override
	public void onLoaded(Bitmap imageBitmap, String path) {
		if (holder.imageView.getTag().equals(path)) {
			holder.imageView.setImageBitmap(imageBitmap);
		}
	}

	@Override
	public void onError(int id, String path) {
		if (holder.imageView.getTag().equals(path)) {
			// The stored size is passed as both the width and the height.
			ImageManager.getInstance(adapter.context).showDefaultImage(size, size, holder.imageView, adapter.context);
		}
	}
}
