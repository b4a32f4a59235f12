/*
 * Receives the result of an asynchronous album cover load and applies it only while the cover
 * ImageView is still tagged with the same path. Holders are reused across positions, so this check
 * keeps a late result off another album's cell. On success the bitmap is also cached; on error a
 * default image of coverSize is shown.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class CloudAlbumCoverLoadCallback implements ImageCallback {
    final CloudAlbumListAdapter adapter;
    final CloudAlbumViewHolder holder;
    final String path;
    final int coverSize;

    CloudAlbumCoverLoadCallback(CloudAlbumListAdapter adapter, CloudAlbumViewHolder holder, String path, int coverSize) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
        this.coverSize = coverSize;
    }

    @Override
    public void onError(int errno, String path) {
        if (((String) holder.cover.getTag()).equals(path)) {
            ImageManager.getInstance(adapter.context)
                    .showDefaultImage(coverSize, coverSize, holder.cover, adapter.context);
        }
    }

    @Override
    public void onLoaded(Bitmap bitmap, String path) {
        if (((String) holder.cover.getTag()).equals(path)) {
            holder.cover.setImageBitmap(bitmap);
            // Cached under this.path, the path the load was started for, so the next bindView for
            // this album finds it in BitmapQueueCache and skips loading.
            BitmapQueueCache.getInstance().put(this.path, bitmap);
        }
    }
}
