/*
 * Keeps the activity's selectedIds in step with a check box whose tag holds the photo id. Only a
 * real change adds or removes the id and refreshes the download button.
 */
package com.netease.cloudalbum.Activity;

import android.widget.CompoundButton;

class PhotoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CloudPhotoListAdapter adapter;

    PhotoCheckChangeListener(CloudPhotoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // bindSelection set the tag from a long, so it comes back here as a boxed Long.
        Long id = (Long) buttonView.getTag();
        if (!adapter.activity.selectedIds.contains(id) && isChecked) {
            adapter.activity.selectedIds.add(id);
            adapter.activity.updateDownloadButton();
        } else if (adapter.activity.selectedIds.contains(id) && !isChecked) {
            adapter.activity.selectedIds.remove(id);
            adapter.activity.updateDownloadButton();
        }
    }
}
