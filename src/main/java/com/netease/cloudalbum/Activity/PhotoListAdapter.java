/*
 * Grid adapter for the local photo list. It inflates a cell once, keeps a PhotoItemViewHolder in
 * the cell's tag, and rebinds the cell to the record at that position on each getView. Thumbnails
 * come from the activity's image cache, keyed by path, square cell size and file length. On a
 * cache miss it falls back to an asynchronous load. In backup or transfer mode each cell also
 * shows a square check area tied to the record's selection flag; in other modes that area is
 * hidden.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.localscan.PhotoRecord;
import com.netease.cloudalbum.view.StateRecord;

import java.io.File;

class PhotoListAdapter extends BaseRecordAdapter {
	
	final PhotoListActivity activity;

	Context context = null;

	private LayoutInflater inflater; // 视图容器

	public PhotoListAdapter(PhotoListActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private View createItemView(ViewGroup parent) {
		// 获取listItem
		View convertView = inflater.inflate(R.layout.photo_list_item, parent, false);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_photo);
		ViewGroup checkContainer = (ViewGroup) convertView.findViewById(R.id.local_image_check_layout);
		// 获取itemView中的子视图
		PhotoItemViewHolder viewHolder = new PhotoItemViewHolder(this);
		viewHolder.imageView = imageView;
		viewHolder.checkLayout = checkContainer;
		viewHolder.statusText = (TextView) convertView.findViewById(R.id.backup_status_text);
		viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.local_image_check);
		// 设置标记
		convertView.setTag(viewHolder);

		return convertView;
	}

	private void bindItemView(int position, View itemView) {
		PhotoItemViewHolder holder = (PhotoItemViewHolder) itemView.getTag();
		// Nothing is rebound when the adapter returns null for this position.
		StateRecord item = (StateRecord) this.getItem(position);
		if (item != null) {
			File file = new File(item.getName());
			String path = file.getAbsolutePath();
			holder.path = path;
			// The path tag lets PhotoThumbnailCallback ignore a late bitmap for a path this
			// recycled view no longer shows.
			holder.imageView.setTag(holder.path);
			// 在创建缩略图之前先清空旧图片
			holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.none_pic));
			int gridWidth = activity.gridUtil.getAdjustedItemWidth(itemView, activity.refreshGrid);
			// Cells are square: the height equals the adjusted width.
			int gridHeight = gridWidth;

			// Because the file length is part of the key, a file rewritten at the same path with a
			// different length misses the cache.
			String imageCacheKey = PhotoListActivity.buildKey(path, gridWidth, gridHeight, file.length());
			Bitmap bitmap = activity.imageCache.get(imageCacheKey);

			// 如果缓存中找不到，就生成图片
			if (bitmap == null) {
				PhotoThumbnailCallback callback = new PhotoThumbnailCallback(this, holder, gridWidth);
				activity.imageManager.loadCachedNearby(path, callback, gridWidth, gridHeight, position, activity.gridUtil.getPageSize());
			} else {
				holder.imageView.setImageBitmap(bitmap);
			}
			
			updateItemState(holder, item, gridWidth);
			
		}
	}
	
	private void updateItemState(PhotoItemViewHolder holder, StateRecord item, int gridWidth) {
		// The check area is sized to the cell width, so it covers the whole square cell.
		if (activity.isBackupMode() || activity.mode == PhotoListMode.TRANSFER) {
			ViewGroup.LayoutParams lp = holder.checkLayout.getLayoutParams();
			lp.height = gridWidth;
			holder.checkLayout.setLayoutParams(lp);
		}
		int visibility = (activity.isBackupMode() || activity.mode == PhotoListMode.TRANSFER) ? View.VISIBLE : View.GONE;
		holder.checkLayout.setVisibility(visibility);

		if (activity.isBackupMode() || activity.mode == PhotoListMode.TRANSFER) {
			// In backup mode the status label shows only when findRecord returns a record for this
			// item. Transfer mode hides it.
			if (activity.mode != PhotoListMode.TRANSFER) {
				PhotoRecord itemStatus = activity.findRecord(item);
				if (itemStatus != null) {
					holder.statusText.setVisibility(View.VISIBLE);
				} else {
					holder.statusText.setVisibility(View.GONE);
				}
			} else {
				holder.statusText.setVisibility(View.GONE);
			}
			// The listener is replaced before setChecked is called. Any change event that
			// setChecked fires then writes this item's own flag back to this item, not to the
			// record bound earlier.
			holder.checkBox.setOnCheckedChangeListener(new PhotoItemCheckListener(this, item));
			holder.checkBox.setChecked(item.isSelected());
			holder.checkLayout.setOnClickListener(new PhotoItemRowClickListener(this, holder));
		}
	}

	// 生成视图 ，position为子项的索引值
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = createItemView(parent);
		}
		
		PhotoItemViewHolder holder = (PhotoItemViewHolder) convertView.getTag();
		
		bindItemView(position, convertView);
		
		// adjustItemHeight receives the position from before this bind, which is -1 for a new
		// cell. The holder's position is updated only afterwards.
		activity.gridUtil.adjustItemHeight(convertView, holder.position);
		activity.gridUtil.updatePageSize(convertView, activity.refreshGrid);
		holder.position = position;

		return convertView;
	}
}
