/*
 * On a pull-to-refresh gesture, reads the signed-in account and submits two album service requests
 * for the activity's album id. The refresh indicator is not stopped here;
 * PhotoListsServiceCallback.onEvent9 calls onRefreshComplete on the grid.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshBase;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListener;

class AlbumPullRefreshListener implements PullToRefreshListener {
    final CloudPhotoListsActivity activity;

    AlbumPullRefreshListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String curUser = AccountDao.getInstance(activity).getCurrentAccount();
        AlbumService.getInstance().submitIdLong(curUser, activity.albumId);
        AlbumService.getInstance().submitLongRequest(curUser, activity.albumId);
    }
}
