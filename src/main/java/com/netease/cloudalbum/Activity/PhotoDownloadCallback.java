/*
 * Tracks one photo of a sequential download run. Each result increases the activity's success or
 * failure count and asks it to start the next photo. A success counts only when the returned path
 * equals the source path. The file path then sent to MediaScanner is built from
 * ImageUtil.PHOTO_DIR, the album name and the source's extension.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;

import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.cloudalbum.photoManager.MediaScanner;

class PhotoDownloadCallback implements ImageCallback {
    final CloudPhotoListsActivity activity;
    final String sourcePath;
    final String albumName;

    PhotoDownloadCallback(CloudPhotoListsActivity activity, String path, String name) {
        this.activity = activity;
        this.sourcePath = path;
        this.albumName = name;
    }

    @Override
    public void onError(int errno, String path) {
        activity.failedCount += 1;
        activity.downloadNextPhoto();
    }

    @Override
    public void onLoaded(Bitmap bitmap, String path) {
        // A result for any other path is ignored: no counter changes and no next download starts.
        if (sourcePath.equals(path)) {
            String[] tmp = sourcePath.split("/");
            String tmpPicName = tmp[tmp.length - 1];
            int dot = tmpPicName.indexOf(".");
            // For example, ".../IMG_1.jpg" gives ".jpg", and a name without a dot gives "".
            // indexOf finds the first dot, so "x.tar.gz" gives ".tar.gz".
            String extension = dot >= 0 ? tmpPicName.substring(dot) : "";
            StringBuilder buffer = new StringBuilder();
            buffer.append(ImageUtil.PHOTO_DIR).append('/').append(albumName).append(extension);
            String filePath = buffer.toString();
            MediaScanner.broadcastScan(activity, filePath);
            activity.successCount += 1;
            activity.downloadNextPhoto();
        }
    }
}
