/*
 * Click listener that flips backup mode, passing the negation of the static
 * AlbumListActivity.backupMode to switchBackupMode.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class ToggleModeClickListener implements View.OnClickListener {
    final AlbumListActivity activity;
    ToggleModeClickListener(AlbumListActivity albumList) {
        activity = albumList;
    }
    @Override
    public void onClick(View v) {
        activity.switchBackupMode(!AlbumListActivity.backupMode);
    }
}
