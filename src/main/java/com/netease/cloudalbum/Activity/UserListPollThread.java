/*
 * Reloads the user list every three seconds while the activity's resumed2 flag stays set, and
 * skips the load until a transfer manager exists. It ends when the flag clears or the thread is
 * interrupted.
 */
package com.netease.cloudalbum.Activity;

class UserListPollThread extends Thread
{
    final FileTransferUserListActivity activity;
    
    UserListPollThread(FileTransferUserListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        while (true)
        {
            if (!activity.resumed2)
                return;
            if (activity.transferManager != null)
            {
                activity.loadUserList();
            }
            try
            {
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }
}
