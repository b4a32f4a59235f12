/*
 * Confirm button of the clear-album dialog. It deletes the album's cached files through the
 * activity and then removes the list row. The album, list and position are captured when the
 * dialog is built.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;
import android.widget.AdapterView;

import com.netease.cloudalbum.localscan.LocalAlbum;

class CacheAlbumDeleteListener
  implements DialogInterface.OnClickListener
{
  final CacheAlbumListActivity activity;
  final LocalAlbum album;
  final AdapterView list;
  final int position;

  CacheAlbumDeleteListener(CacheAlbumListActivity paramCacheAlbumListActivity, LocalAlbum paramLocalAlbum, AdapterView paramAdapterView, int paramInt)
  {
    this.activity = paramCacheAlbumListActivity;
    this.album = paramLocalAlbum;
    this.list = paramAdapterView;
    this.position = paramInt;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Files are deleted before the row is removed, so the row only disappears after deletion has
    // been requested.
    this.activity.deleteCacheFiles(this.album);
    this.activity.removeItem(this.list, this.position);
  }
}
