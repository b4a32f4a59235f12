/*
 * Calls startService on the activity's transfer manager with the login account off the UI thread,
 * and does nothing when no manager exists.
 */
package com.netease.cloudalbum.Activity;

class SessionBindThread extends Thread
{
    final LoadUserListTask parent;
    
    SessionBindThread(LoadUserListTask parent)
    {
        super();
        this.parent = parent;
    }
    
    @Override
    public void run()
    {
        if (parent.activity.transferManager != null)
        {
            parent.activity.transferManager.startService(parent.activity, parent.activity.loginAccount);
        }
    }
}
