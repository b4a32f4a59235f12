/*
 * Stops device discovery on the activity's transfer manager from a separate thread; the manager
 * must be non-null when it runs.
 */
package com.netease.cloudalbum.Activity;

class SessionCloseThread extends Thread
{
    final FileTransferUserListActivity activity;
    
    SessionCloseThread(FileTransferUserListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.transferManager.stopDiscovery();
    }
}
