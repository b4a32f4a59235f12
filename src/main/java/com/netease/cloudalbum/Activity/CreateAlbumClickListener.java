/*
 * Create-album button. Once ItemRegistry holds 1000 or more albums, it refuses with a toast.
 * Otherwise it opens the create screen with request code 11.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.ItemRegistry;

class CreateAlbumClickListener implements View.OnClickListener{
    
    final CloudAlbumListsActivity activity;
    
    CreateAlbumClickListener(CloudAlbumListsActivity activity) {
	this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
	// Example: with 999 albums creation is allowed, and at 1000 the toast is shown. The size
	// reflects the last list stored in the registry.
	if(ItemRegistry.size() >= 1000) {
	    String cur_albums = activity.getString(R.string.albums_count_eceeded);
	    activity.showToast(cur_albums, true);
	} else {
	    CreateOrSetAlbumActivity.launchCreate(activity, 11);
	}
     
    }
}
