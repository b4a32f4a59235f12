/*
 * Starts the fast-transfer session and fills the device list. In the background it waits, checking
 * once a second, until the network is available or the activity's resumed2 flag clears. It then
 * starts a session through FastTransferManager, passes a ReceiveCommandHandler to it and returns
 * the discovered devices. On the UI thread it rebuilds the adapter, refreshes the content, binds
 * the service on a separate thread and may show a one-time share dialog.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.update.UpdateHelper;

import java.util.Collections;
import java.util.List;

class LoadUserListTask extends AsyncTask<Void, Void, List<DeviceInfo>>
{
    final FileTransferUserListActivity activity;
    
    LoadUserListTask(FileTransferUserListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    protected List<DeviceInfo> loadList(Void... ignore)
    {
        
        Context context = activity.getApplicationContext();
        
        // The loop ends when the network comes up or resumed2 turns false; an interrupt gives an
        // empty list.
        while (!UpdateHelper.isNetworkAvailable(context) && activity.resumed2)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                return Collections.emptyList();
            }
        }
        // Checked again because the wait can end from the activity pausing, and in that case no
        // session is started.
        if (!activity.resumed2)
        {
            return Collections.emptyList();
        }
        
        activity.transferManager = FastTransferManager.startSession(context, activity.userName);
        // The manager is stored on the activity before the command handler is given to it, so the
        // handler and later threads reach the same instance.
        activity.transferManager.dispatchEvent(new ReceiveCommandHandler(activity, activity.transferManager));
        return activity.transferManager.getDiscoveredDevices();
    }
    
    @Override
    protected void onPreExecute()
    {
        // DO nothing...
    }
    
    protected void onListLoaded(List<DeviceInfo> list)
    {
        Log.d(
                "FileTransferUserListActivity",
                "onPostExecute list.size=" + (list != null ? list.size() : null));
        
        activity.adapter.clear();
        boolean noDevice = list.isEmpty();
        if (!noDevice)
        {
            // The local user entry is added to the list before the adapter receives it;
            // UserListAdapter draws that entry with its own row.
            activity.addLocalUser(list);
            activity.adapter.addAll(list);
        }
        // The first argument is true when at least one device was found; an empty list leaves the
        // adapter cleared.
        activity.refreshContentUIByNetwork(!noDevice, activity.networkName, RefreshReason.POSTEXECUTE);
        
        // startService runs on its own thread, so the UI step does not wait for it.
        new SessionBindThread(this).start();
        
        // The dialog needs the SHOW_SHARE_DIALOG extra and no earlier share flag; the flag is
        // saved before the dialog is shown, so it appears only once.
        if (activity.getIntent().getBooleanExtra("SHOW_SHARE_DIALOG", false)
                && !AppPreferences.isSharedTransfer(activity))
        {
            AlertDialog.Builder alertDialogBuilder = DialogHelper.createAlertDialogBuilder(activity);
            
            alertDialogBuilder.setTitle("分享快传");
            
            alertDialogBuilder.setMessage("如果你喜欢这个功能，分享给你身边的好友吧~谢谢你们的支持。");
            alertDialogBuilder.setNegativeButton("取消", null);
            alertDialogBuilder.setPositiveButton("分享快传", new ShareDialogClickListener(this));
            
            AppPreferences.setSharedTransferFlag(activity, true);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        
    }
    
    @Override
    protected List<DeviceInfo> doInBackground(Void... params)
    {
        return loadList(params);
    }
    
    @Override
    protected void onPostExecute(List<DeviceInfo> result)
    {
        onListLoaded(result);
    }
    
}
