/*
 * On pull-to-refresh, creates a ScanStatusNotifier limited to CACHE_LIST_ONLY, attaches the
 * activity's scanHandler and registers it with albumManager. A new notifier is built on every
 * refresh, so scan progress reaches scanHandler through it.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.localscan.AlbumListType;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshBase;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListener;

class CacheListPullRefreshListener
  implements PullToRefreshListener
{
  final CacheAlbumListActivity activity;

  CacheListPullRefreshListener(CacheAlbumListActivity paramCacheAlbumListActivity)
  {
    this.activity = paramCacheAlbumListActivity;
  }

  @Override
  public void onRefresh(PullToRefreshBase paramPullToRefreshBase)
  {
    ScanStatusNotifier localScanStatusNotifier = new ScanStatusNotifier(AlbumListType.CACHE_LIST_ONLY);
    localScanStatusNotifier.addHandler(this.activity.scanHandler);
    this.activity.albumManager.addListener(localScanStatusNotifier);
  }
}
