/*
 * Service callback for the cloud album list screen. When the activity has forPush set, a mark
 * update or a finished request closes it. Both onEvent26 forms end the waiting state and the grid
 * refresh. The error form shows the message as a toast. The list form stores the albums in
 * ItemRegistry, toggles the empty view and installs a new adapter and click listener.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;
import android.view.View;

import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.model.PhotoMark;
import com.netease.cloudalbum.service.ServiceCallbackBase;

import java.util.List;

class CloudAlbumTagCallback extends ServiceCallbackBase
{
  final CloudAlbumListsActivity activity;

  CloudAlbumTagCallback(CloudAlbumListsActivity paramCloudAlbumListsActivity)
  {
    this.activity = paramCloudAlbumListsActivity;
  }

  public void onMarkUpdated(int paramInt, PhotoMark paramPhotoMark)
  {
    // With forPush set, both a mark update and a finished request close the activity.
    if (this.activity.forPush)
      this.activity.finish();
  }

  public void onRequestDone(int paramInt1, int paramInt2, String paramString)
  {
    if (this.activity.forPush)
      this.activity.finish();
  }

  @Override
  public void onEvent26(int paramInt1, int paramInt2, String paramString)
  {
    this.activity.dismissWaiting();
    this.activity.gridView.onRefreshComplete();
    this.activity.showToast(paramString, true);
  }

  @Override
  public void onEvent26(int paramInt, List paramList)
  {
    this.activity.dismissWaiting();
    this.activity.gridView.onRefreshComplete();
    // The registry is set before the adapter is replaced. CloudAlbumItemClickListener indexes
    // ItemRegistry by grid position, so the two must hold the same list.
    ItemRegistry.setItems(paramList);
    Log.v("CloudAlbumListsActivity", "onGetTagAlbum size=" + ItemRegistry.size());
    // A null or empty list only shows noAlbumView. The adapter is still rebuilt below in every
    // case.
    if ((paramList == null) || (paramList.size() == 0))
      this.activity.noAlbumView.setVisibility(View.VISIBLE);
    else
      this.activity.noAlbumView.setVisibility(View.GONE);
    // Each call builds a fresh adapter and a fresh click listener, replacing the previous ones.
    this.activity.adapter = new CloudAlbumListAdapter(this.activity, this.activity, paramList);
    this.activity.gridView.setAdapter(this.activity.adapter);
    this.activity.gridView.setOnItemClickListener(new CloudAlbumItemClickListener(this));
  }
}
