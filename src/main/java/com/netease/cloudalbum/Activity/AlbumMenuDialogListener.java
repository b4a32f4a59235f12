/*
 * Dispatches taps on a two-item album menu by index: item 0 opens the album edit screen with the
 * activity's current id, name and privacy, and item 1 asks the activity to confirm deletion.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class AlbumMenuDialogListener implements DialogInterface.OnClickListener {
    final CloudPhotoListsActivity activity;

    AlbumMenuDialogListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // 修改相册
                CreateOrSetAlbumActivity.launchSet(activity, activity.albumId, activity.albumName, activity.albumPrivacy);
                break;

            case 1:
                activity.showDeleteConfirmDialog();
                break;

            // Any other index, including the dialog's button codes, does nothing.
            default:
                break;
        }

    }
}
