package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.netease.cloudalbum.localscan.DirFilter;
import com.netease.cloudalbum.localscan.LocalAlbum;
import com.netease.cloudalbum.localscan.PhotoScanner;

import java.util.List;

/**
 * Add-to-whitelist action in the cache album popup. It collects entries below the album directory
 * filtered by DirFilter, adds the album directory itself, and hands the whole list to
 * albumDao.addToWhitelist. It then removes the row and closes the popup.
 */
class PopupAddListener
  implements View.OnClickListener
{
  final CacheAlbumListActivity activity;
  final LocalAlbum album;
  final AdapterView list;
  final int position;
  final PopupWindow popup;

  PopupAddListener(CacheAlbumListActivity paramCacheAlbumListActivity, LocalAlbum paramLocalAlbum, AdapterView paramAdapterView, int paramInt, PopupWindow paramPopupWindow)
  {
    this.activity = paramCacheAlbumListActivity;
    this.album = paramLocalAlbum;
    this.list = paramAdapterView;
    this.position = paramInt;
    this.popup = paramPopupWindow;
  }

  @Override
  public void onClick(View paramView)
  {
    // listFilesRecursive is called with the argument 3. Its returned list must be mutable, because
    // the album directory is appended to it next.
    List localList = PhotoScanner.listFilesRecursive(this.album.getDir(), new DirFilter(), 3);
    localList.add(this.album.getDir());
    this.activity.albumDao.addToWhitelist(localList);
    // The row is removed only after the whitelist call returns, using the position captured when
    // the popup opened.
    this.activity.removeItem(this.list, this.position);
    this.popup.dismiss();
  }
}
