/*
 * Continues an upload once its photo has been loaded as a Bitmap. On success the bitmap is written
 * as JPEG at quality 85 to a temp file, recorded in the owner's pendingUploads together with the
 * original file, and submitted with type image/jpeg. If the bitmap cannot be written, it falls
 * back to onError, which records no temp file and submits the original path with its own mime
 * type.
 */
package com.netease.cloudalbum.upload;

import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.transaction2.UploadPhotoTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Continues an upload once its photo is loaded at reduced size: the JPEG written to the temp
 * folder is sent in place of the original. When the photo can't be loaded the original is sent.
 */
class CompressUploadCallback implements ImageCallback {
    final UploadManager owner;
    final String path;
    final String user;
    final long aid;
    final int type;
    final UploadPhotoTransaction trans;
    final String mime;
    final File file;

    CompressUploadCallback(UploadManager owner, String path, String user, long aid, int type,
            UploadPhotoTransaction trans, String mime, File file) {
        this.owner = owner;
        this.path = path;
        this.user = user;
        this.aid = aid;
        this.type = type;
        this.trans = trans;
        this.mime = mime;
        this.file = file;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String url) {
        // The name joins the transaction id with the original file name; id 7 and IMG.png give
        // 7_IMG.png.jpg in the temp directory.
        File temp = new File(UploadManager.tempDirectory, trans.getId() + "_" + file.getName() + ".jpg");
        boolean compressed;
        try {
            // The mkdirs result is not checked; a missing folder shows up as an IOException from
            // the stream below.
            temp.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } finally {
                // The stream is closed in finally, also when compress throws.
                out.close();
            }
        } catch (IOException e) {
            // A write failure takes the same path as a failed load. Error code 0 and url are not
            // used by onError.
            onError(0, url);
            return;
        }
        if (!compressed) {
            // A partly written temp file is deleted before falling back to the original.
            temp.delete();
            onError(0, url);
            return;
        }
        // The task is recorded under the transaction id cast to int before submitting, so it is
        // already there if a result arrives for that int id.
        owner.pendingUploads.put((int) trans.getId(), new UploadTask(owner, type, temp, file, aid));
        AlbumService.getInstance().submitTransfer(user, path, temp.getPath(), aid, false, false, false,
                "image/jpeg", type, trans, owner.context);
    }

    @Override
    public void onError(int errorCode, String url) {
        // A null temp file marks that no compressed copy exists for this upload.
        owner.pendingUploads.put((int) trans.getId(), new UploadTask(owner, type, null, file, aid));
        AlbumService.getInstance().submitTransfer(user, path, path, aid, true, false, true, mime, type,
                trans, owner.context);
    }
}
