/*
 * Sorted list adapter for local cache albums, ordered by AlbumNameComparator. Each row shows a
 * cover taken from the first media file in the album directory, plus the album name and photo
 * count. A cover is looked up in bitmapCache by absolute path. On a miss, ImageManager loads it at
 * 75x75, and AlbumCoverLoadCallback sets the image and fills the cache.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.MediaFileFilter;
import com.netease.cloudalbum.photoManager.ImageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CacheAlbumAdapter extends SortedListAdapter
{
  LayoutInflater inflater;

  /**
   * Maps absolute file path to Bitmap. AlbumCoverLoadCallback writes to it while holding a lock on
   * the map, and bindView reads it.
   */
  final Map bitmapCache = new HashMap();
  final Context context;

  public CacheAlbumAdapter(Context paramContext)
  {
    super(new AlbumNameComparator(), false);
    this.context = paramContext;
    this.inflater = ((LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  private View createView(ViewGroup paramViewGroup)
  {
    View localView = this.inflater.inflate(R.layout.cachealbum_list_item, paramViewGroup, false);
    CacheAlbumViewHolder localCacheAlbumViewHolder = new CacheAlbumViewHolder(this);
    localCacheAlbumViewHolder.coverView = ((ImageView)localView.findViewById(R.id.album_list_item_cover));
    localCacheAlbumViewHolder.nameView = ((TextView)localView.findViewById(R.id.album_list_item_name));
    localCacheAlbumViewHolder.countView = ((TextView)localView.findViewById(R.id.album_list_item_nobk_number));
    // The holder is kept in the tag so bindView can find the child views of recycled rows without
    // calling findViewById again.
    localView.setTag(localCacheAlbumViewHolder);
    return localView;
  }

  private void bindView(int paramInt, View paramView)
  {
    CacheAlbumViewHolder localCacheAlbumViewHolder = (CacheAlbumViewHolder)paramView.getTag();
    // Clearing first stops a recycled row from showing the previous album's cover while the new
    // one loads, or when this album has no media files.
    localCacheAlbumViewHolder.coverView.setImageBitmap(null);
    LocalAlbum localLocalAlbum = (LocalAlbum)getItem(paramInt);
    if (localLocalAlbum != null)
    {
      // File.listFiles returns null when the directory can't be read, and gives no ordering
      // guarantee, so "first" is whatever entry it returns first.
      File[] arrayOfFile = localLocalAlbum.getDir().listFiles(new MediaFileFilter());
      if ((arrayOfFile != null) && (arrayOfFile.length > 0))
      {
        String str = arrayOfFile[0].getAbsolutePath();
        Bitmap localBitmap = (Bitmap)this.bitmapCache.get(str);
        if (localBitmap == null)
          ImageManager.getInstance(this.context).loadWithPriority(str, new AlbumCoverLoadCallback(this, str, localCacheAlbumViewHolder), 75, 75, 0);
        else
          localCacheAlbumViewHolder.coverView.setImageBitmap(localBitmap);
      }
      localCacheAlbumViewHolder.nameView.setText(localLocalAlbum.getName());
      // The count comes from listPhotoFiles and is formatted into g_photo_count. For example, 12
      // photos fills the placeholder with 12.
      String str = this.context.getString(R.string.g_photo_count, new Object[] { Integer.valueOf(localLocalAlbum.listPhotoFiles().length) });
      localCacheAlbumViewHolder.countView.setText(str);
    }
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A passed-in TextView is not reused as a row; a fresh row with a holder tag is inflated
    // instead.
    if ((paramView == null) || ((paramView instanceof TextView)))
      paramView = createView(paramViewGroup);
    bindView(paramInt, paramView);
    return paramView;
  }
}
