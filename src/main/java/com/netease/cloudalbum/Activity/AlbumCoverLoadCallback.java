/*
 * Receives the result of one asynchronous cover load for a cache-album row. A loaded bitmap, or
 * the default 75x75 image on error, is shown only when the reported path equals the path this
 * callback was created with. Loaded bitmaps are then stored in the adapter's bitmapCache, so later
 * binds of that path skip the load.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class AlbumCoverLoadCallback
  implements ImageCallback
{
  final CacheAlbumViewHolder holder;
  final String path;
  final CacheAlbumAdapter adapter;
  
  AlbumCoverLoadCallback(CacheAlbumAdapter parent, String path, CacheAlbumViewHolder holder)
  {
    this.adapter = parent;
    this.path = path;
    this.holder = holder;
  }

  @Override
  public void onError(int paramInt, String paramString)
  {
    if (this.path.equals(paramString))
      ImageManager.getInstance(this.adapter.context).showDefaultImage(75, 75, this.holder.coverView, this.adapter.context);
  }

  @Override
  public void onLoaded(Bitmap paramBitmap, String paramString)
  {
    if (this.path.equals(paramString))
      this.holder.coverView.setImageBitmap(paramBitmap);
    // The cache write happens even when the path did not match. It locks the shared map, because
    // callbacks can write to it.
    synchronized (this.adapter.bitmapCache)
    {
      adapter.bitmapCache.put(paramString, paramBitmap);
    }
  }
}
