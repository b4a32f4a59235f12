/*
 * Reacts to a transfer error by releasing the current fast-transfer session, if there is one. If
 * the activity is resumed, it also sends an empty message to the disconnect handler.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferListener;
import com.netease.cloudalbum.transfer.TransferTask;

class AlbumListErrorCallback extends TransferListener {

    final AlbumListActivity albumListActivity;

    AlbumListErrorCallback(AlbumListActivity albumlistactivity) {
        albumListActivity = albumlistactivity;
    }

    @Override
    public void onError(Exception exception) {
        TransferTask transfertask = FastTransferManager.getCurrentSession();
        // The session is released even when the activity is not resumed.
        if(transfertask != null)
            transfertask.release();
        if(albumListActivity.isActivityResumed())
            albumListActivity.disconnectHandler.sendEmptyMessage(0);
    }

}
