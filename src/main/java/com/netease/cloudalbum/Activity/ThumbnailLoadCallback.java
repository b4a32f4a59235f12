/*
 * Receives the result of one thumbnail load started by FileTransferHistoryAdapter.bindView for a
 * single record and row holder.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.db.FileTransferRecord;
import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class ThumbnailLoadCallback implements ImageCallback {
    final FileTransferHistoryAdapter adapter;
    final FileTransferRecord item;
    final HistoryItemViewHolder holder;

    ThumbnailLoadCallback(FileTransferHistoryAdapter adapter, FileTransferRecord item, HistoryItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onError(int paramInt, String paramString) {
        // The default image is drawn only when the failed path equals this record's localPath.
        if (this.item.localPath.equals(paramString)) {
            ImageManager.getInstance(this.adapter.context).showDefaultImage(75, 75, holder.thumbnail, this.adapter.context);
        }
    }

    @Override
    public void onLoaded(Bitmap paramBitmap, String paramString) {
        if (this.item.localPath.equals(paramString)) {
            holder.thumbnail.setImageBitmap(paramBitmap);
        }
        // The bitmap is cached under the reported path even when that path does not match this
        // record. The lock on bitmapCache serialises writes coming from loader callbacks.
        synchronized (this.adapter.bitmapCache) {
            this.adapter.bitmapCache.put(paramString, paramBitmap);
        }
    }
}
