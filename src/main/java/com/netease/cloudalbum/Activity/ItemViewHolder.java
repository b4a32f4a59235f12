/*
 * Per-row state for AlbumListAdapter: the row's views, the album index, whether the row is loaded,
 * and the pending load Future.
 */
package com.netease.cloudalbum.Activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.Future;

/**
 * Local fields for each list item view
 */
class ItemViewHolder {
    
    final AlbumListAdapter parent;
    
    // the index of the album
    int position;
    
    RelativeLayout container;
    
    ImageView thumbnail;
    
    TextView nameText;
    
    TextView countText;
    
    boolean loaded;
    
    Future loadTask;
    
    public ImageView autoBackupBadge;
    
    ItemViewHolder(AlbumListAdapter parent) {
    	this.parent = parent;
    	// Starting at -1 means no valid album index is bound yet.
    	this.position = -1;
	}
    
}
