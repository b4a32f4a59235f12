/*
 * Makes a tap anywhere on a cell's check area toggle its checkbox. The toggle then fires
 * PhotoItemCheckListener, which updates the record.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

class PhotoItemRowClickListener implements View.OnClickListener {
	
	final PhotoListAdapter adapter;
	final PhotoItemViewHolder holder;
	
	PhotoItemRowClickListener(PhotoListAdapter adapter, PhotoItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}
}
