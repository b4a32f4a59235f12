/*
 * On each pull-to-refresh, registers a new scan status notifier for the white-list-only album type
 * with the sync manager, wired to the activity's white-list listener.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.localscan.AlbumListType;
import com.netease.cloudalbum.localscan.ScanStatusNotifier;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshBase;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListener;

class AlbumListPullRefreshListener implements PullToRefreshListener {

    final AlbumListActivity albumListActivity;

    AlbumListPullRefreshListener(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase pulltorefreshbase) {
        // A fresh notifier is added on every refresh, and scan status is reported through
        // whiteListListener.
        albumListActivity.cloudSyncManager.addListener(new ScanStatusNotifier(AlbumListType.WHITE_LIST_ONLY, albumListActivity.whiteListListener));
    }
}
