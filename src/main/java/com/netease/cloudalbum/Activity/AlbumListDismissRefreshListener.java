/*
 * When its dialog is dismissed, resets the activity's refresh mode to pull-down-to-refresh. Any
 * way the dialog closes, pull-down refresh is the mode afterwards.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.view.pulltorefresh.PullMode;

class AlbumListDismissRefreshListener implements android.content.DialogInterface.OnDismissListener {

    final AlbumListActivity albumListActivity;

    AlbumListDismissRefreshListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        albumListActivity.setRefreshMode(PullMode.PULL_DOWN_TO_REFRESH);
    }
}
