/*
 * Puts the activity's pull-to-refresh grid into its refreshing state when the attached view is
 * clicked, so no pull gesture is needed.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class AlbumListButtonClickListener implements android.view.View.OnClickListener {

    final AlbumListActivity albumListActivity;

    AlbumListButtonClickListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onClick(View view) {
        albumListActivity.pullToRefreshGrid.setRefreshing();
    }
}
