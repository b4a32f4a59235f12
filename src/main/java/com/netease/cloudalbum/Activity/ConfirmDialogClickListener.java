/*
 * Dialog button handler that starts the activity's download no matter which button index triggered
 * it.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final CloudPhotoListsActivity activity;

    ConfirmDialogClickListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownload();
    }
}
