/*
 * Receives the outcome of each photo upload started by PhotoBackupThread and updates that thread's
 * shared state. A success records the folder's new last backup time, counts the upload and wakes
 * the thread. A failure releases the file's BoundedCache claim and then, by error code, requeues
 * the file, pauses the backup, stops for a missing album, or just clears the upload state. Both
 * paths remove this observer from the uploader, which uploadPhoto adds again for the next file.
 */
package com.netease.cloudalbum.service.backup;

import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.upload.TypedUploadObserver;

import java.util.Calendar;

class UploadCallback extends TypedUploadObserver {
    final PhotoBackupThread owner;

    UploadCallback(PhotoBackupThread backuphost, int i) {
        super(i);
        owner = backuphost;
    }

    /**
     * On success the folder's last backup time becomes the file's modification time, so the next
     * rescan skips this file and any file not newer than it.
     */
    @Override
    public void onEvent10(int i, AlbumDetail albumdetail) {
        // 完成上传，删除观察者，上传计数器（图片计数）自增1
        owner.uploader.removeObserver(owner.uploadCallback);
        owner.uploadedCount++;
        // 完成上传图片有效
        if (owner.currentFolder != null && owner.currentFile != null) {
            long l = owner.currentFile.lastModified();
            // lastModified gives 0 when the time cannot be read, so the album item's create time
            // is used instead, or else the current time.
            if (l < 1L) {
                if (albumdetail != null && albumdetail.getCreateTime() >= 1L) {
                    l = albumdetail.getCreateTime();
                } else {
                    l = Calendar.getInstance().getTimeInMillis();
                }
            }
            owner.currentFolder.setLastBackupTime(Long.valueOf(l));
            // Persisted so the value survives a restart and limits the rescan in
            // checkNewImagesAfterQuit.
            owner.serviceHolder.saveFolders(owner.currentFolder);
            AutoBackupUtils.logDebug((new StringBuilder())
                    .append("update setting success after uploading photo, photo=")
                    .append(owner.currentFile).append(" folder=")
                    .append(owner.currentFolder.getPath()).append(", lastBackupTime=")
                    .append(owner.currentFolder.getLastBackupTime()).toString());
        }
        // The upload state must be cleared before interruptSleep, which does nothing while an
        // upload is in progress.
        owner.resetUploadState(false);
        // 中断休眠
        owner.interruptSleep();
    }

    @Override
    public void onEvent10(int i, int j, String s) {
        String s1;
        if (owner.currentFile == null) {
            s1 = null;
        } else {
            s1 = owner.currentFile.getAbsolutePath();
        }
        // 从已上传记录中移除
        if (s1 != null) {
            BoundedCache.INSTANCE.remove(s1);
        }
        owner.uploader.removeObserver(owner.uploadCallback);
        AutoBackupUtils.logDebug((new StringBuilder())
                .append("upload photo failed, photoFilePath")
                .append(s1).append(", errorCode=")
                .append(j).append(", err=").append(s).toString());
        // Only the last group of codes falls through to requeue the file; with any other code the
        // file is not requeued here.
        switch(j) {
            default:
                AutoBackupUtils.logDebug("default exception case after uploading....");
                owner.resetUploadState(false);
                return;

            case 1323014:
                owner.exitIfAlbumMissing();
                return;

            case 1323016:
            case 1323032:
            case 1323034:
                // Sends the failure notification when allowed, then pauses and stops the observers
                // until the next resync.
                PhotoBackupThread.handleUploadErrorFor(owner, j);
                PhotoBackupThread.pauseBackupFor(owner, true);
                return;

            case 1323021:
            case 1323030:
            case 1323036:
                // Clears the state and wakes the loop so the next queued photo is tried without
                // requeueing this one.
                owner.resetUploadState(false);
                owner.interruptSleep();
                return;

            case 3145733:
                PhotoBackupThread.pauseBackupFor(owner, true);
                return;

            case 3145729:
            case 3145730:
            case 3145731:
                break;
        }
        if (s1 != null) {
            // Requeued with 0 as the first argument, unlike the -1 used when scanning folders.
            owner.uploadQueue.enqueue(0, s1, owner.currentFolder.getPath());
        }
        owner.resetUploadState(false);
    }
}
