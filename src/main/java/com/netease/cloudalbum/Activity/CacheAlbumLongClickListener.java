/*
 * A long press on a cache album row opens the action popup, unless pull-to-refresh is currently
 * running.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

class CacheAlbumLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final CacheAlbumListActivity activity;

  CacheAlbumLongClickListener(CacheAlbumListActivity paramCacheAlbumListActivity)
  {
    this.activity = paramCacheAlbumListActivity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (!this.activity.listView.isRefreshing())
      this.activity.showPopup(paramAdapterView, paramView, paramInt, paramLong);
    // Returning true in both cases consumes the long press, even when no popup is shown.
    return true;
  }
}
