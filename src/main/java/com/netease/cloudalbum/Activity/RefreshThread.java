/*
 * Background thread that makes one loadUserList call on the activity reached through its
 * pull-refresh listener.
 */
package com.netease.cloudalbum.Activity;

class RefreshThread extends Thread
{
    final PullRefreshListener parent;
    
    RefreshThread(PullRefreshListener parent)
    {
        super();
        this.parent = parent;
    }
    
    @Override
    public void run()
    {
        parent.activity.loadUserList();
    }
}
