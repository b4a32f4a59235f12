/*
 * Settings for one bar item: TYPE_ICON items use iconRes, TYPE_TEXT items use text.
 */
package com.netease.cloudalbum.menu;

/**
 * 菜单项配置信息
 */
class MenuItemConfig {
	public static final int TYPE_ICON = 1;
	public static final int TYPE_TEXT = 2;
	public int type;
	public int iconRes;
	public String text;

	public MenuItemConfig(int type, String text, int iconRes) {
		this.type = type;
		this.iconRes = iconRes;
		this.text = text;
	}
}
