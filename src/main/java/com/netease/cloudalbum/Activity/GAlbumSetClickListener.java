package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Forwards any click to showLogoutDialog, whichever view was clicked.
 */
class GAlbumSetClickListener implements View.OnClickListener
{
    
    final GAlbumSetNewActivity activity;
    
    GAlbumSetClickListener(GAlbumSetNewActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.showLogoutDialog();
        
    }
}
