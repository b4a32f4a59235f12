/*
 * Adapter listing the user's albums for choosing a backup album in SelectBkAlbumListActivity.
 * getView inflates a row tagged with an AlbumViewHolder or reuses a recycled one, then bindView
 * fills the name, privacy label, radio button and cover. Covers come from BitmapQueueCache when
 * present; otherwise ImageManager loads them and AlbumCoverCallback applies the result. The row
 * whose getCreateTime() equals the activity's albumId has its radio button stored on the activity
 * so AlbumSelectItemClickListener can clear it later.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.util.AlbumUtils;
import com.netease.util.StringUtils;

import java.util.List;

class AlbumSelectAdapter extends BaseAdapter {

	SelectBkAlbumListActivity activity = null;

	private final LayoutInflater inflater;
	final Context context;
	private List albums = null;

	public AlbumSelectAdapter(SelectBkAlbumListActivity activity, Context c,
			List albumList) {
		this.activity = activity;

		this.context = c;
		this.albums = albumList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Identity mapping, so getItem and getItemId use the adapter position directly as the list
	 * index.
	 */
	private int resolvePosition(int position) {
		return position;
	}

	private void bindView(int position, View view) {
		// A null list or an out-of-range position leaves the view as it was.
		if (albums != null & position >= 0 && position < albums.size()) {
			AlbumViewHolder holder = (AlbumViewHolder) view.getTag();
			ImageItem albumItem = (ImageItem) albums.get(position);
			String cover = "";
			if (albumItem != null) {
				// The name is the title cut by StringUtils.truncate with limit 12, followed by
				// getRotation() in parentheses; the privacy text comes from a resource id chosen
				// by getHeight().
				holder.name.setText(StringUtils.truncate(albumItem.getTitle(), 12,
						true)
						+ "(" + albumItem.getRotation() + ")");
				holder.privacy
						.setText(activity.getString(AlbumUtils
								.getAlbumPrivacyResId(albumItem.getHeight())));
				// Only the row matching the activity's albumId shows a checked radio button; every
				// other row hides it, which matters because recycled views may carry a checked
				// state.
				if ((albumItem.getCreateTime() == activity.albumId)) {
					holder.radioButton.setChecked(true);
					holder.radioButton.setVisibility(View.VISIBLE);
					activity.radioButton = holder.radioButton;
				} else {
					holder.radioButton.setChecked(false);
					holder.radioButton.setVisibility(View.GONE);
				}
				cover = albumItem.getHash();

				// Clearing the bitmap and setting the tag to this album's hash before any load
				// keeps a recycled row from showing another album's cover, since
				// AlbumCoverCallback compares this tag with the loaded key.
				holder.cover.setImageBitmap(null);
				holder.cover.setTag(cover);

				// An empty hash means no cover: the default drawable is shown and its resource id
				// becomes the tag, so a pending load for an earlier hash no longer matches.
				if (cover.equals("")) {
					holder.cover
							.setImageDrawable(activity
									.getResources()
									.getDrawable(R.drawable.album_cover_default_small));
					holder.cover
							.setTag(String
									.valueOf(R.drawable.album_cover_default_small));
				} else {
					Bitmap bitmap = BitmapQueueCache.getInstance().getBitmap(cover);
					if (bitmap == null) {
						holder.cover.setImageBitmap(null);

						// Requests the cover at 60 by 62, passing the row position and the grid
						// page size to loadNearby.
						ImageManager.getInstance(context).loadNearby(
								cover,
								new AlbumCoverCallback(this, holder, cover),
								60,
								62,
								position,
								activity.gridUtil.getPageSize());

					} else {

						holder.cover.setImageBitmap(bitmap);
					}
				}

			}
		}
	}

	public View createView(ViewGroup parent) {
		final View view = inflater.inflate(R.layout.select_bk_album_list_item,
				parent, false);

		// The holder is kept as the view's tag; bindView and the item click listener read it back
		// from there.
		final AlbumViewHolder holder = new AlbumViewHolder(this);
		holder.cover = (ImageView) view.findViewById(R.id.cloud_album_cover);
		holder.name = (TextView) view.findViewById(R.id.cloud_album_name);
		holder.privacy = (TextView) view
				.findViewById(R.id.cloud_album_privacy);
		holder.radioButton = (RadioButton) view
				.findViewById(R.id.select_bk_album_radio_button);
		view.setTag(holder);
		return view;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return albums != null ? albums.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return albums == null ? null : albums.get(resolvePosition(position));
	}

	@Override
	public long getItemId(int position) {
		return resolvePosition(position);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createView(parent);
		} else {
			// Recycled views pass through gridUtil.updatePageSize before being rebound.
			activity.gridUtil.updatePageSize(view, activity.albumList);
		}
		bindView(position, view);
		return view;
	}

}
