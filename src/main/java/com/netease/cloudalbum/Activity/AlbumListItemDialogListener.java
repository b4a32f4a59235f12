/*
 * Handles a choice in an album item's option dialog, using the view, album and list index captured
 * when the dialog was built.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;
import android.view.View;

import com.netease.cloudalbum.localscan.LocalAlbum;

class AlbumListItemDialogListener implements android.content.DialogInterface.OnClickListener {

    final AlbumListActivity activity;
    final View view;
    final LocalAlbum albumItem;
    final int index;

    AlbumListItemDialogListener(AlbumListActivity albumlistactivity, View view1, LocalAlbum item, int i) {
        activity = albumlistactivity;
        view = view1;
        albumItem = item;
        index = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Item 0 toggles automatic backup for the album on its view, item 1 removes the album at
        // the captured index, and any other index does nothing.
        switch(i) {
            case 0:
                activity.toggleAutoBackup(view, albumItem);
                break;
            case 1:
                activity.removeAlbum(index);
            	break;
        }
    }
}
