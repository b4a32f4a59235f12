/*
 * Click listener that hides the activity's login frame and clears the static showLoginFrame flag,
 * which is held on the AlbumListActivity class rather than on this instance.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class HideBannerClickListener implements View.OnClickListener {
    final AlbumListActivity activity;
    HideBannerClickListener(AlbumListActivity albumList) {
        activity = albumList;
    }
    @Override
    public void onClick(View v) {
        activity.loginFrame.setVisibility(View.GONE);
        AlbumListActivity.showLoginFrame = false;
    }
}
