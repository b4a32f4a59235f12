/*
 * Listener told of a state change through a single boolean that says whether the new state is
 * open.
 */
package com.netease.cloudalbum.view;

/**
 * 状态改变监听
 */
public interface StateChangeListener {
    void onStateChanged(boolean open);

}
