/*
 * Reacts to the white-list-only scan finishing by restoring pull-down refresh mode, reloading
 * album counts and ending the grid's refresh. Other list types and statuses are ignored.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;

import com.netease.cloudalbum.localscan.AlbumListType;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;
import com.netease.cloudalbum.view.pulltorefresh.PullMode;

class AlbumListWhiteListHandler extends Handler {

    final AlbumListActivity albumListActivity;

    AlbumListWhiteListHandler(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void handleMessage(Message message) {
        AlbumListType album_list_type = AlbumListType.fromValue(message.arg1);
        if( album_list_type == AlbumListType.WHITE_LIST_ONLY ){
            switch (message.what) {
                // Counts are reloaded before onRefreshComplete, so the refresh indicator ends only
                // after the reload call returns.
                case ScanStatusNotifier.MSG_SCAN_DONE:
                    albumListActivity.pullToRefreshGrid.setMode(PullMode.PULL_DOWN_TO_REFRESH);
                    albumListActivity.reloadAlbumCounts();
                    albumListActivity.pullToRefreshGrid.onRefreshComplete();
                    break;
            }
        }
    }
}
