package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

class CacheAlbumItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CacheAlbumListActivity activity;

  CacheAlbumItemClickListener(CacheAlbumListActivity paramCacheAlbumListActivity)
  {
    this.activity = paramCacheAlbumListActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // A tap opens the album at the tapped position; the row view and id are not used.
    this.activity.openAlbum(paramAdapterView, paramInt);
  }
}
