/*
 * Clear action in the cache album popup. It asks the activity to confirm clearing, passing the
 * album, list and row position so a later removal targets the same row. The popup is dismissed
 * right away, before the user answers.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.netease.cloudalbum.localscan.LocalAlbum;

class PopupActionListener
  implements View.OnClickListener
{
  final CacheAlbumListActivity activity;
  final LocalAlbum album;
  final AdapterView list;
  final int position;
  final PopupWindow popup;

  PopupActionListener(CacheAlbumListActivity paramCacheAlbumListActivity, LocalAlbum paramLocalAlbum, AdapterView paramAdapterView, int paramInt, PopupWindow paramPopupWindow)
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
    // Confirmation is requested before dismiss, so the popup's dismiss listener runs after the
    // dialog is requested.
    this.activity.confirmClearAlbum(this.album, this.list, this.position);
    this.popup.dismiss();
  }
}
