/*
 * Click listener that starts a refresh by calling setRefreshing on the activity's pull-to-refresh
 * grid, the same action AlbumRefreshClickListener takes.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class ListUpdateClickListener implements View.OnClickListener {
    final AlbumListActivity activity;
    ListUpdateClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View paramView) {
        activity.pullToRefreshGrid.setRefreshing();
    }
}
