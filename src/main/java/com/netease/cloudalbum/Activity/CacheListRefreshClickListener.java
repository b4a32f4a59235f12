/*
 * Refresh button for the cache list. It only puts the list view into refreshing state and does not
 * start a scan itself.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class CacheListRefreshClickListener implements View.OnClickListener
{
  final CacheAlbumListActivity activity;

  CacheListRefreshClickListener(CacheAlbumListActivity paramCacheAlbumListActivity)
  {
    this.activity = paramCacheAlbumListActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.listView.setRefreshing();
  }
}
