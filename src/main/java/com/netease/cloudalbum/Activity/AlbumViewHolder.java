/*
 * Holds the views of one album row; AlbumSelectAdapter.createView fills it and stores it as the
 * row's tag for rebinding and click handling.
 */
package com.netease.cloudalbum.Activity;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class AlbumViewHolder {

	final AlbumSelectAdapter adapter;

	AlbumViewHolder(AlbumSelectAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView cover;
	TextView name;
	TextView privacy;
	RadioButton radioButton;
}
