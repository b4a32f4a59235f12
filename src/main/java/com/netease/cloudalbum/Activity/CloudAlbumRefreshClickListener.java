/*
 * Refresh button for the cloud album grid. It only puts gridView into refreshing state and sends
 * no request itself.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class CloudAlbumRefreshClickListener implements View.OnClickListener{
    
    final CloudAlbumListsActivity activity;
    
    CloudAlbumRefreshClickListener(CloudAlbumListsActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
	activity.gridView.setRefreshing();
	
    }

}
