/*
 * Click handler that puts the activity's photo grid into its refreshing state, the same state that
 * the pull-to-refresh gesture shows.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class ListRefreshClickListener implements View.OnClickListener {
    final CloudPhotoListsActivity activity;

    ListRefreshClickListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        /**
         * 刷新照片列表
         */
        activity.photoGrid.setRefreshing();
    }
}
