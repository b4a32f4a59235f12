/*
 * Finishes the album list activity once the dialog it is attached to is dismissed, whether by a
 * button, back press or code.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class AlbumListFinishOnDismissListener implements android.content.DialogInterface.OnDismissListener {

    final AlbumListActivity albumListActivity;

    AlbumListFinishOnDismissListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        albumListActivity.finish();
    }
}
