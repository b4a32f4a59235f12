/*
 * Single button that leaves download mode when it is active and otherwise opens the activity's
 * operation dialog.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class SelectModeToggleClickListener implements View.OnClickListener {
    final CloudPhotoListsActivity activity;

    SelectModeToggleClickListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CloudPhotoListsActivity activity = this.activity;
        if(activity.inDownloadMode) {
            activity.exitDownloadMode();
        } else {
            activity.showOperateDialog();
        }

    }
}
