/*
 * Click handler that shows the activity's operation dialog whenever the bound view is tapped.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoListsActionClickListener implements View.OnClickListener {
    final CloudPhotoListsActivity activity;

    PhotoListsActionClickListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showOperateDialog();
    }
}
