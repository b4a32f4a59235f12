package com.netease.cloudalbum.view;

/**
 * 一些不同的handler之间共用的bundle的key。
 */
public interface BundleKeys {
	/**
	 * 滑动的距离
	 */
	public static final String KEY_SCROLL_DISTANCE = "scrollDistance";

	/**
	 * 弹性回滚的速度
	 */
	public static final String KEY_ROLLBACK_SPEED = "rollbackSpeed";

	/**
	 * 是否抛向左边
	 */
	public static final String KEY_IS_FLING_LEFT = "isFlingLeft";
}
