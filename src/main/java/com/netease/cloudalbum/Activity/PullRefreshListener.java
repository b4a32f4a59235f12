/*
 * On a pull-to-refresh gesture, reloads the transfer user list on a new RefreshThread, so
 * loadUserList runs off the thread that delivered the callback.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshBase;
import com.netease.cloudalbum.view.pulltorefresh.PullToRefreshListener;

class PullRefreshListener implements PullToRefreshListener
{
    
    final FileTransferUserListActivity activity;
    
    PullRefreshListener(FileTransferUserListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        new RefreshThread(this).start();
        
    }
}
