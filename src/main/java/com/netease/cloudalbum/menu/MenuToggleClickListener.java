/*
 * Click listener that opens or closes the given activity's side menu through its scroll view's
 * toggleMenu.
 */
package com.netease.cloudalbum.menu;

import android.view.View;

public class MenuToggleClickListener implements View.OnClickListener {

	final HorzScrollWithListMenu menu;

	public MenuToggleClickListener(HorzScrollWithListMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.scrollView.toggleMenu();
	}
}
