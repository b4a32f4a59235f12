/*
 * Dispatches the four-item photo list menu by index: 0 edits the album, 1 enters download mode, 2
 * asks to confirm deletion, and 3 shares the album. Other indices do nothing, so the dialog's item
 * order must match these cases.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class PhotoMenuDialogListener implements DialogInterface.OnClickListener {
    final CloudPhotoListsActivity activity;

    PhotoMenuDialogListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: // 修改相册
                CreateOrSetAlbumActivity.launchSet(activity, activity.albumId, activity.albumName, activity.albumPrivacy);
                break;

            case 1:
                activity.enterDownloadMode();
                break;

            case 2:
                activity.showDeleteConfirmDialog();
                break;

            case 3:
                activity.shareAlbum();
                break;

            default:
                break;
        }
    }
}
