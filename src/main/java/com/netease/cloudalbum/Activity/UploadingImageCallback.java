/*
 * Completes an asynchronous thumbnail load for one uploading-list cell. On error it shows the
 * default square image, and on success it sets the bitmap only if the view still shows that file.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;

class UploadingImageCallback implements ImageCallback {

    final UploadingListAdapter adapter;
    final ImageView imageView;
    final int size;

    UploadingImageCallback(UploadingListAdapter uploadinglistadapter, ImageView imageview, int cellSize) {
        adapter = uploadinglistadapter;
        imageView = imageview;
        size = cellSize;
    }

    @Override
    public void onError(int i, String s) {
        ImageManager.getInstance(adapter.uploadingActivity).showDefaultImage(size, size, imageView, adapter.uploadingActivity);
    }

    @Override
    public void onLoaded(Bitmap bitmap, String s) {
        // The tag is the file path set by the adapter, so a recycled view now tagged with another
        // path ignores the late bitmap.
        if(s.equals(imageView.getTag()))
            imageView.setImageBitmap(bitmap);
    }
}
