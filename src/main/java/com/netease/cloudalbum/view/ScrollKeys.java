/*
 * Bundle keys for the scroll messages: fling direction, drag distance and a rollback speed.
 */
package com.netease.cloudalbum.view;

public interface ScrollKeys {

    /** 松开手指后快速滑动的方向是否向左 */
    public static final String KEY_IS_FLING_LEFT = "isFlingLeft";

    /** 拖动的滑动距离 */
    public static final String KEY_SCROLL_DISTANCE = "scrollDistance";

    public static final String KEY_ROLLBACK_SPEED = "rollbackSpeed";
}
