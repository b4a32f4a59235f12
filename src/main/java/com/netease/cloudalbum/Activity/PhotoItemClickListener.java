/*
 * Opens the full-size viewer at the tapped position for the activity's album, unless the screen
 * was opened from a push.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final CloudPhotoListsActivity activity;

    PhotoItemClickListener(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.clearFocus(); // 清除列表获取的焦点
        /**
         * 从推送打开的不进行查看大图
         */
        if (!activity.fromPush) {
            // The adapter position is passed straight through as the viewer's start index, along
            // with the album name and id.
            PhotoViewActivity.start(activity, position,
                activity.albumName, true,
                activity.albumId, null);
        }
    }
}
