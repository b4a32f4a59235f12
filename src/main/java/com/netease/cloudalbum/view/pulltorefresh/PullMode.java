package com.netease.cloudalbum.view.pulltorefresh;

/**
 * Which pull starts a refresh of a PullToRefreshBase; DISABLED turns the gesture off.
 */
public enum PullMode {
	DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH
}
