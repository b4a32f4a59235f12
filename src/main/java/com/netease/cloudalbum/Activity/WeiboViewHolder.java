package com.netease.cloudalbum.Activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so rebinding skips the findViewById lookups.
 */
class WeiboViewHolder {
	 ImageView portrait;
	 TextView nameView;
	 TextView accountView;
	 TextView actionButton;
}
