/*
 * Copies a grid cell's checkbox state into its StateRecord's selected flag, then refreshes the
 * activity's bottom bar so the selection count stays current.
 */
package com.netease.cloudalbum.Activity;

import android.widget.CompoundButton;

import com.netease.cloudalbum.view.StateRecord;

class PhotoItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final PhotoListAdapter adapter;
	final StateRecord item;
	
	PhotoItemCheckListener(PhotoListAdapter adapter, StateRecord item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			item.setSelected(true);
		} else {
			item.setSelected(false);
		}
		// 更新选中数量
		adapter.activity.updateBottomBar();
	}
}
