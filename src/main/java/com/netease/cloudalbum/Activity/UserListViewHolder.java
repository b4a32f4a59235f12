/*
 * Caches the views of one list row so UserListAdapter can bind without new lookups; isNewLayout is
 * false only for the local-user row, which sets just the username view.
 */
package com.netease.cloudalbum.Activity;

import android.widget.ImageView;
import android.widget.TextView;

class UserListViewHolder

{
    final UserListAdapter adapter;
    
    TextView usernameView;
    
    TextView brandView;
    
    TextView productView;
    
    boolean isNewLayout;
    
    ImageView avatarView;
    
    UserListViewHolder(UserListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
}
