/*
 * Applies a loaded photo thumbnail only while the cover's tag still equals the loaded path, so
 * reused cells keep their current image. A success also caches the bitmap under that path; a
 * failure shows a default image of the requested size.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class PhotoThumbLoadCallback implements ImageCallback {
    final CloudPhotoListAdapter adapter;
    final CloudPhotoViewHolder holder;
    final int size;

    PhotoThumbLoadCallback(CloudPhotoListAdapter adapter, CloudPhotoViewHolder holder, int size) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.size = size;
    }

    @Override
    public void onError(int errno, String path) {
        if (((String) holder.cover.getTag()).equals(path)) {
            ImageManager.getInstance(adapter.context)
                .showDefaultImage(size, size, holder.cover, adapter.context);
        }
    }

    @Override
    public void onLoaded(Bitmap bitmap, String path) {
        if (((String) holder.cover.getTag()).equals(path)) {
            holder.cover.setImageBitmap(bitmap);
            BitmapQueueCache.getInstance().put(path, bitmap);
        }
    }

}
