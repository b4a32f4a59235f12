package com.netease.cloudalbum.Activity;

import android.widget.PopupWindow;

import com.netease.cloudalbum.view.pulltorefresh.PullMode;

/**
 * When the album popup closes, the cache list is set back to PULL_DOWN_TO_REFRESH mode. This
 * happens on every dismissal, including those made by the popup's action listeners.
 */
class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  final CacheAlbumListActivity activity;

  PopupDismissListener(CacheAlbumListActivity paramCacheAlbumListActivity)
  {
    this.activity = paramCacheAlbumListActivity;
  }

  @Override
  public void onDismiss()
  {
    this.activity.listView.setMode(PullMode.PULL_DOWN_TO_REFRESH);
  }
}
