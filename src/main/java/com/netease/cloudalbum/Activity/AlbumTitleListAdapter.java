/*
 * Adapter showing album titles as plain single-line rows for PhotoViewActivity; each entry is a
 * PhotoInfoRef whose getInfo().getTitle() becomes the row text.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.cloudalbum.model.PhotoInfoRef;

import java.util.List;

class AlbumTitleListAdapter extends BaseAdapter {

	PhotoViewActivity activity = null;

	public AlbumTitleListAdapter(PhotoViewActivity activity, Context c,
			List albumList) {
		this.activity = activity;
		mInflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.albums = albumList;
	}

	private LayoutInflater mInflater = null;
	List albums = null;

	/**
	 * Returns null for an out-of-range position instead of throwing; AlbumItemClickListener checks
	 * for that null.
	 */
	public PhotoInfoRef getAlbumAt(int position) {

		if (position >= 0 && position < albums.size()) {
			return (PhotoInfoRef) albums.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Empties and drops the list; getCount and getAlbumAt read the list without a null check, so
	 * the adapter must not be asked for rows after this call.
	 */
	public void clearAlbums() {
		if (albums != null) {
			albums.clear();
			albums = null;
		}
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbumAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Reuses convertView as is, which holds because every row is inflated from
		// simple_list_item_1 as a TextView.
		if (convertView == null) {
			textView = (TextView) mInflater.inflate(
					android.R.layout.simple_list_item_1, parent, false);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(((PhotoInfoRef) albums.get(position)).getInfo()
				.getTitle());
		return textView;
	}
}
