/*
 * Finishes the owning CreateOrSetAlbumActivity on each click, so the screen closes with whatever
 * result it already holds.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CreateOrSetAlbumActivity activity;

    CancelClickListener(CreateOrSetAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
