/*
 * On pull-to-refresh of the cloud album grid, submits a request to AlbumService for the current
 * account. The refresh is ended elsewhere: CloudAlbumTagCallback calls onRefreshComplete in its
 * onEvent26 handlers.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshBase;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListener;

class CloudAlbumPullRefreshListener implements PullToRefreshListener{
    
    final CloudAlbumListsActivity activity;
    
    CloudAlbumPullRefreshListener(CloudAlbumListsActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
	AlbumService.getInstance().submitStringRequest(AccountDao.getInstance(activity).getCurrentAccount());
	
    }
}
