/*
 * Dialog button handler that asks the activity to delete the current album, whatever button index
 * was pressed.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class DeleteConfirmDialogListener implements DialogInterface.OnClickListener {
    final CloudPhotoListsActivity activity;

    DeleteConfirmDialogListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteAlbum();
    }
}
