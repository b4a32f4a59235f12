/*
 * Toggles the cell's check box when its overlay is tapped, but refuses to check a new photo once
 * 100 are selected; unchecking is always allowed. The change reaches selectedIds through the box's
 * PhotoCheckChangeListener.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;

import com.netease.cloudalbum.R;

class PhotoRowClickListener implements View.OnClickListener {
    final CloudPhotoListAdapter adapter;
    final CloudPhotoViewHolder holder;

    PhotoRowClickListener(CloudPhotoListAdapter adapter, CloudPhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // For example, with 100 selected, tapping an unchecked photo only shows the toast, while
        // tapping a checked one unchecks it.
        if (adapter.activity.selectedIds.size() >= 100 && !holder.checkBox.isChecked()) {
            adapter.activity.showToast(R.string.cloudphotolist_download_info_exceedmaxcount, true);
        } else {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        }
    }
}
