/*
 * Image-load callback for one album row's cover in AlbumSelectAdapter: a result is applied only
 * while the holder's cover view still carries the requested key as its tag, so a recycled row
 * rebound to another album ignores a late result.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class AlbumCoverCallback implements ImageCallback {

	final AlbumSelectAdapter adapter;
	final AlbumViewHolder holder;
	final String url;

	AlbumCoverCallback(AlbumSelectAdapter adapter, final AlbumViewHolder holder,
			final String url) {
		this.adapter = adapter;
		this.holder = holder;
		this.url = url;
	}

	@Override
	public void onError(int errorCode, String key) {
		if (((String) holder.cover.getTag()).equals(key)) {
			ImageManager imageManager = ImageManager
					.getInstance(adapter.context);
			// Falls back to the default image at 60 by 62, the size bindView requests.
			imageManager.showDefaultImage(60, 62,
					holder.cover, adapter.context);

		}
	}

	@Override
	public void onLoaded(Bitmap item, String key) {
		if (((String) holder.cover.getTag()).equals(key)) {
			holder.cover.setImageBitmap(item);
			// Caching under the url lets the next bind of this album take the bitmap from
			// BitmapQueueCache instead of loading again.
			BitmapQueueCache.getInstance().put(url, item);

		}
	}
}
