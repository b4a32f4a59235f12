package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Consumes every long press on a photo cell by returning true, so the adapter view does no further
 * long-press handling.
 */
class PhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CloudPhotoListsActivity activity;

    PhotoItemLongClickListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View retView,
        int position, long id) {
        /**
         * 消费长按事件，不做处理
         */
        return true;
    }

}
