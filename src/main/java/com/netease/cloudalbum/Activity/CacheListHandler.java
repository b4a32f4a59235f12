/*
 * Handles scan-progress messages for the cache album list. arg1 holds an AlbumListType code.
 * MSG_SCAN_DONE ends the refresh. Each MSG_ALBUM_UPDATED adds the LocalAlbum carried in obj to the
 * adapter, then refreshes the title and empty state from the adapter's count.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.netease.cloudalbum.localscan.AlbumListType;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;

class CacheListHandler extends Handler
{
  final CacheAlbumListActivity activity;

  CacheListHandler(CacheAlbumListActivity paramCacheAlbumListActivity)
  {
    this.activity = paramCacheAlbumListActivity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    AlbumListType localAlbumListType = AlbumListType.fromCode(paramMessage.arg1);
    // white-list messages are not meant for the cache list
    if (localAlbumListType == AlbumListType.WHITE_LIST_ONLY)
      return;
    // MSG_SCAN_DONE ends the refresh spinner, MSG_ALBUM_UPDATED adds one scanned album; other codes
    // (MSG_SCAN_START) are dropped.
    switch (paramMessage.what)
    {
    default:
      return;
    case ScanStatusNotifier.MSG_SCAN_DONE:
      Log.d("CacheAlbumListActivity", "cacheListView.onRefreshComplete");
      this.activity.listView.onRefreshComplete();
      return;
    case ScanStatusNotifier.MSG_ALBUM_UPDATED:
      LocalAlbum localLocalAlbum = (LocalAlbum)paramMessage.obj;
      // The add is done while holding the adapter's lock, so it cannot interleave with other code
      // that synchronizes on the same adapter.
      synchronized (this.activity.adapter)
      {
        this.activity.adapter.add(localLocalAlbum);
      }
      // The count is read after the add. For example, 4 albums become 5, and both the title and
      // the empty state use 5.
      this.activity.updateTitle(this.activity.adapter.getCount());
      this.activity.updateEmptyState(this.activity.adapter.getCount());
      return;
    }
  }
}
