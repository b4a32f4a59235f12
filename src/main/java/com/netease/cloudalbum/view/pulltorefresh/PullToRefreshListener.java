package com.netease.cloudalbum.view.pulltorefresh;

/**
 * Called when a refresh starts, by a pull or by setRefreshing(); the owner ends it with
 * onRefreshComplete().
 */
public interface PullToRefreshListener {

	void onRefresh(PullToRefreshBase refreshView);
}
