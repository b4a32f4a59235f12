/*
 * Holds the child views of one album grid cell and the position it was last bound to. That
 * position starts at -1; CloudAlbumListAdapter.getView reads it before overwriting it.
 */
package com.netease.cloudalbum.Activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CloudAlbumViewHolder {
    final CloudAlbumListAdapter owner;
    ImageView cover;
    TextView nameView;

    /**
     * 相册照片数量TextView
     */
    TextView countView;

    /**
     * 记录上次绑定的位置
     */
    int lastPosition;

    RelativeLayout wrapLayout;

    CloudAlbumViewHolder(CloudAlbumListAdapter owner) {
        super();
        this.owner = owner;
        lastPosition = -1;
    }
}
