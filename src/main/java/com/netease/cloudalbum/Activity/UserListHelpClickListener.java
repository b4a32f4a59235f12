package com.netease.cloudalbum.Activity;

import android.view.View;

class UserListHelpClickListener implements View.OnClickListener
{
    final UserListAdapter adapter;
    
    UserListHelpClickListener(UserListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
        // Same guide call as FileTransferHelpClickListener, with argument 1.
        GuideActivity.start(adapter.activity, 1);
        
    }
}
