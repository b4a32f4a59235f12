/*
 * Caches one grid cell's child views, plus its last bound position and file path. position stays
 * -1 until getView first binds the cell.
 */
package com.netease.cloudalbum.Activity;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoItemViewHolder {
	
	final PhotoListAdapter adapter;
	
	ImageView imageView; // 显示图片的视图
	ViewGroup checkLayout; // 选择父布局
	TextView statusText; // 图片备份状态
	CheckBox checkBox; // 选择
	int position; // 位置
	String path; // 路径
	
	PhotoItemViewHolder(PhotoListAdapter adapter) {
		this.adapter = adapter;
		this.position = -1;
	}
}
