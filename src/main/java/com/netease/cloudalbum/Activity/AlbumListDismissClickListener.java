/*
 * Dialog button listener that only dismisses its dialog, whatever the button index.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

class AlbumListDismissClickListener implements android.content.DialogInterface.OnClickListener {

    final AlbumListActivity albumListActivity;

    AlbumListDismissClickListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
