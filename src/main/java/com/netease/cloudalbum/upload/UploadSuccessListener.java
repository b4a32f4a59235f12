/*
 * Handles event 10 from the upload service: it finds the owner's pending upload under the
 * transaction id, then saves that task's original file as a photo of the current account.
 */
package com.netease.cloudalbum.upload;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.service.ServiceCallbackBase;

/**
 * Records each uploaded photo as backed up for the current account.
 */
class UploadSuccessListener extends ServiceCallbackBase {
    final UploadManager owner;

    UploadSuccessListener(UploadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent10(int transId, AlbumDetail detail) {
        // A null result means no pending upload has this id, and then nothing is saved.
        UploadTask task = (UploadTask) owner.pendingUploads.get(transId);
        if (task != null) {
            // It stores the original file, not compressedFile.
            owner.store.savePhoto(AccountDao.getInstance(owner.context).getCurrentAccount(), task.file, true);
        }
    }
}
