/*
 * Connects to one discovered device off the UI thread and reacts on the UI thread. onPreExecute
 * shows a waiting dialog. The background step acquires a session from the transfer manager, opens
 * it to the device, reports transfer use to AlbumService and releases the session in a finally
 * block. onPostExecute dismisses the dialog, then opens fast transfer on reply code 200, or shows
 * an error toast and closes the active session.
 */
package com.netease.cloudalbum.Activity;

import android.os.AsyncTask;
import android.util.Log;

import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.transfer.TransferTask;

class FileTransferConnectTask extends AsyncTask<Void, Void, Reply>
{
    
    final UserItemClickListener host;
    
    final DeviceInfo device;
    
    FileTransferConnectTask(UserItemClickListener host, DeviceInfo device)
    {
        super();
        this.host = host;
        this.device = device;
    }
    
    /**
     * Returns null when no manager exists, when tryAcquireSession fails, or on any exception, and
     * the UI step treats that null as a network failure.
     */
    protected Reply connectInBackground(Void... params)
    {
        
        try
        {
            if (host.activity.transferManager == null)
            {
                return null;
            }
            
            if (!host.activity.transferManager.tryAcquireSession())
            {
                return null;
            }
            
            try
            {
                Reply reply = host.activity.transferManager.openSession(device).getReply();
                AlbumService.getInstance().submitUseTransfer(host.activity);
                return reply;
            }
            finally
            {
                // Runs even when openSession or submitUseTransfer throws, so every successful
                // acquire is paired with a release.
                host.activity.transferManager.releaseSession();
            }
        }
        catch (Exception e)
        {
            Log.e("FileTransferUserListActivity", "Exception ", e);
        }
        return null;
    }
    
    protected void onConnectResult(Reply reply)
    {
        host.activity.dismissWaiting();
        if (reply != null && reply.getCode().intValue() == 200)
        {
            
            host.activity.overridePendingTransition(0, 0);
            AlbumListActivity.startFastTransfer(host.activity);
            
        }
        else
        {
            // The default text covers any non-200 code other than 300; a null reply switches to
            // the network-failure text and code 300 to the busy-sending text.
            String errorString = "对方不在快传页，无法连接。";
            if (reply == null)
            {
                errorString = "抱歉，网络连接失败。";
            }
            else if (reply.getCode().intValue() == 300)
            {
                errorString = "再给我几分钟，正在传图呢。";
            }
            
            host.activity.showToast(errorString, true);
            
            // The manager is checked again here because it can be null, and then no session is
            // closed.
            TransferTask task = host.activity.transferManager == null ? null
                : host.activity.transferManager.getActiveSession();
            if (task != null)
            {
                Log.i("FileTransferUserListActivity", "Current session closed");
                task.close();
            }
        }
    }
    
    @Override
    protected void onPreExecute()
    {
        host.activity.showWaitingDialog(null, "连接中...", false);
    }
    
    @Override
    protected Reply doInBackground(Void... params)
    {
        return connectInBackground(params);
    }
    
    @Override
    protected void onPostExecute(Reply result)
    {
        onConnectResult(result);
    }
    
}
