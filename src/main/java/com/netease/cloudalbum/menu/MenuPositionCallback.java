/*
 * Layout callback for the slide menu: it stores the menu view's measured width in
 * HorzScrollWithListMenu.menuWidth and shifts item 0 left by the latest offset.
 */
package com.netease.cloudalbum.menu;

import android.view.View;

//相册分类侧滑菜单宽度设置
public class MenuPositionCallback implements MenuLayoutCallback {

	private View view;
	private int offset;

	public MenuPositionCallback(View view) {
		this.view = view;
	}

	@Override
	public void onBeforeLayout() {
		HorzScrollWithListMenu.menuWidth = view.getMeasuredWidth();
	}

	@Override
	public void onWidthChanged(int offset) {
		this.offset = offset;
	}

	@Override
	public void computeItemBounds(int i, int itemLeft, int itemTop, int[] output) {
		int left = itemLeft;
		// constant off-set for menu
		if (i == 0) {
			// For example, itemLeft 0 with offset 120 gives left -120.
			left = itemLeft - offset;
		}
		output[0] = left;
		output[1] = itemTop;
	}

}
