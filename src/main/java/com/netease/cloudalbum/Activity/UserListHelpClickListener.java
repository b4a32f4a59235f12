/*
 * Help icon handler on the local-user row of UserListAdapter; it opens the guide screen for the
 * activity reached through the adapter.
 */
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
        // Same guide call as FileTransferHelpClickListener, with FROM_MENU.
        GuideActivity.start(adapter.activity, GuideActivity.FROM_MENU);
        
    }
}
