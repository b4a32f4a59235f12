package com.netease.cloudalbum.Activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for each album item on list view 
 */
class CacheAlbumViewHolder {

    final CacheAlbumAdapter adapter;
    
    /**
     * Cover, name and photo count views, looked up once in createView.
     */
    ImageView coverView;
    
    TextView nameView;
    
    TextView countView;
    
    CacheAlbumViewHolder(CacheAlbumAdapter parent) {
	this.adapter = parent;
    }
}
