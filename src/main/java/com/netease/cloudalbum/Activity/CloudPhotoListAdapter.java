/*
 * Adapts LocalAlbumInfo photo entries, stored in BaseRecordAdapter through addAllFirst, to a grid
 * of thumbnails with an optional selection overlay. getView inflates or reuses a cell, binds it,
 * then lets the activity's gridUtil adjust the height and page size before recording the bound
 * position. Thumbnails come from BitmapQueueCache or from ImageManager.loadWithDistance. In the
 * activity's download mode each cell shows a check box whose state mirrors the activity's
 * selectedIds.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.cache.BitmapQueueCache;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.util.DisplayUtils;

import java.util.List;

class CloudPhotoListAdapter extends BaseRecordAdapter {
    private final LayoutInflater inflater;
    final Context context;
    final CloudPhotoListsActivity activity;

    public CloudPhotoListAdapter(CloudPhotoListsActivity activity, Context context, List photos) {
        this.activity = activity;
        this.context = context;
        // Items go into the base class, and getItem reads them back during binding.
        addAllFirst(photos);
        this.inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private View createItemView(ViewGroup parent) {
        final View retView = inflater.inflate(
            R.layout.cloud_photo_list_item, parent, false);
        final CloudPhotoViewHolder holder = new CloudPhotoViewHolder(this);
        holder.cover = (ImageView) retView
            .findViewById(R.id.cloud_image_photo);
        holder.checkLayout = retView
            .findViewById(R.id.cloud_image_check_layout);
        holder.checkBox = (CheckBox) retView
            .findViewById(R.id.cloud_image_check);
        retView.setTag(holder);
        return retView;
    }

    /**
     * A null item leaves the reused cell exactly as it was.
     */
    private void bindItem(int poi, View retView) {
        final CloudPhotoViewHolder holder = (CloudPhotoViewHolder) retView
            .getTag();
        final LocalAlbumInfo item = (LocalAlbumInfo) getItem(poi);
        if (item != null) {
            // The item's start time becomes the photo id, which is used as the check box tag and
            // as the key in selectedIds.
            holder.photoId = item.getStartTime();
            String imgPath = null;
            if (activity.gridUtil.getPageSize() > 0) {
                imgPath = item.getDescription();
            } else {
                imgPath = item.getDescription();
            }
            // The tag and placeholder are set before the load starts, so a late callback for an
            // earlier item fails PhotoThumbLoadCallback's tag check.
            holder.cover.setTag(imgPath);
            holder.cover.setImageDrawable(activity.getResources().getDrawable(R.drawable.none_pic));
            Bitmap bmp = BitmapQueueCache.getInstance().getBitmap(imgPath);
            // One size drives both the square thumbnail request and the overlay height in
            // bindSelection.
            final int defaultSize = activity.gridUtil.getAdjustedItemWidth(retView, activity.photoGrid);
            if (bmp == null) {
                ImageManager.getInstance(context).loadWithDistance(imgPath,
                    new PhotoThumbLoadCallback(this, holder, defaultSize), defaultSize, defaultSize, poi, this.activity.gridUtil.getPageSize());
            } else {
                holder.cover.setImageBitmap(bmp);
            }

            /**
             * 加载照片封面结束
             */
            bindSelection(holder, defaultSize);
        }
    }

    /**
     * Sizes and shows the check overlay only in download mode; outside that mode the overlay is
     * GONE.
     */
    private void bindSelection(CloudPhotoViewHolder holder, int defaultSize) {
        /**
         * Select mode
         */
        if(activity.inDownloadMode) {
            /**
             * Resize check view
             */
            final ViewGroup.LayoutParams lps = holder.checkLayout.getLayoutParams();
            // defaultSize is treated as dp and converted to pixels before it becomes the overlay
            // height.
            lps.height = DisplayUtils.dpToPx(activity,defaultSize);
            holder.checkLayout.setLayoutParams(lps);
        }
        holder.checkLayout.setVisibility(
            activity.inDownloadMode ? View.VISIBLE : View.GONE);
        if(activity.inDownloadMode) {
            holder.checkBox.setTag(holder.photoId);
            // setChecked can run while the listener from an earlier bind is still attached.
            // Because the checked state here equals membership in selectedIds, that listener finds
            // nothing to add or remove.
            holder.checkBox.setChecked(activity.selectedIds.contains(
                holder.photoId));
            holder.checkBox.setOnCheckedChangeListener(new PhotoCheckChangeListener(this));
            // Taps on the overlay toggle the box through PhotoRowClickListener, which allows at
            // most 100 selections.
            holder.checkLayout.setOnClickListener(new PhotoRowClickListener(this, holder));
        }
    }

    /**
     * adjustItemHeight receives the previous lastPosition, which is -1 for a new cell, before it
     * is replaced by poi.
     */
    @Override
    public View getView(int poi, View convertView, ViewGroup parent) {
        View retView;
        if (convertView == null) {
            retView = createItemView(parent);
        } else {
            retView = convertView;
        }
        final CloudPhotoViewHolder holder = (CloudPhotoViewHolder) retView.getTag();
        bindItem(poi, retView);
        this.activity.gridUtil.adjustItemHeight(retView, holder.lastPosition);
        this.activity.gridUtil.updatePageSize(retView, activity.photoGrid);
        holder.lastPosition = poi;
        return retView;

    }

}
