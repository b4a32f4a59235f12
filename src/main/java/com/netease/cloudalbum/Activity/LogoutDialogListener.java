/*
 * Dialog button handler that shows the logout waiting prompt and then calls logout on the settings
 * activity, whichever button index it receives.
 */
package com.netease.cloudalbum.Activity;

import android.content.DialogInterface;

import com.netease.cloudalbum.R;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
    
    final GAlbumSetNewActivity activity;
    
    LogoutDialogListener(GAlbumSetNewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.showWaiting(activity.getString(R.string.waiting_prompt_logout));
        activity.logout();
        
    }
}
