/*
 * Opens the photo list of a tapped cloud album. The tap position indexes ItemRegistry's list, so
 * the registry must hold the same list the grid shows. While the registry is null, the tap does
 * nothing.
 */
package com.netease.cloudalbum.Activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.model.ImageItem;

class CloudAlbumItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CloudAlbumTagCallback listener;

  CloudAlbumItemClickListener(CloudAlbumTagCallback paramCloudAlbumTagCallback)
  {
    this.listener = paramCloudAlbumTagCallback;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Log.v("CloudAlbumListsActivity", "onItemClick arg2 = " + paramInt);
    if (ItemRegistry.getItems() != null)
    {
      ImageItem localImageItem = (ImageItem)ItemRegistry.getItems().get(paramInt);
      // Height, title, create time, rotation and thumb path are passed in this order, which must
      // match launch's parameters.
      CloudPhotoListsActivity.launch(this.listener.activity, localImageItem.getHeight(), localImageItem.getTitle(), Long.valueOf(localImageItem.getCreateTime()), localImageItem.getRotation(), localImageItem.getThumbPath());
    }
  }
}
