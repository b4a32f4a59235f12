/*
 * Holds the views of one photo grid cell, the photo id used as the selection key, and the last
 * bound position, which is -1 before the first bind.
 */
package com.netease.cloudalbum.Activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

class CloudPhotoViewHolder {
    final CloudPhotoListAdapter owner;
    ImageView cover;

    /**
     * 记录上次绑定的位置
     */
    int lastPosition;
    /**
     * 图片ID, 创建时间
     */
    long photoId;


    /**
     * 选择模式相关
     */
    View checkLayout;
    CheckBox checkBox;

    CloudPhotoViewHolder(CloudPhotoListAdapter owner) {
        super();
        this.owner = owner;
        lastPosition = -1;
    }
}
