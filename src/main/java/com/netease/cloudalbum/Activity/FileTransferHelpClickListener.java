package com.netease.cloudalbum.Activity;

import android.view.View;

/**
 * Opens the guide screen with FROM_MENU, the same call UserListHelpClickListener makes.
 */
class FileTransferHelpClickListener implements View.OnClickListener
{
    final FileTransferUserListActivity activity;
    
    FileTransferHelpClickListener(FileTransferUserListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        GuideActivity.start(activity, GuideActivity.FROM_MENU);
        
    }
    
}
