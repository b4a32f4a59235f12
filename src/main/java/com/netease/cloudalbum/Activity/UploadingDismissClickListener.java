/*
 * Dialog button listener for the uploading screen that dismisses the dialog, whatever the button
 * index.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class UploadingDismissClickListener implements android.content.DialogInterface.OnClickListener {
    final UploadingActivity uploadingActivity;

    UploadingDismissClickListener(UploadingActivity uploadingactivity) {
        uploadingActivity = uploadingactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
