/*
 * Callback pair: one method for refresh and one for loading more.
 */
package com.netease.cloudalbum.view;

public interface OnRefreshListener {
    abstract void onRefresh();

    abstract void onLoadMore();
}
