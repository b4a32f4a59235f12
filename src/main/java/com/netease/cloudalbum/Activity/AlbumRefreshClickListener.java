/*
 * Click listener that calls setRefreshing on the activity's pull-to-refresh grid, so a tap starts
 * the same refresh as a pull.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class AlbumRefreshClickListener implements View.OnClickListener {
    final AlbumListActivity activity;
    AlbumRefreshClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.pullToRefreshGrid.setRefreshing();
    }
}
