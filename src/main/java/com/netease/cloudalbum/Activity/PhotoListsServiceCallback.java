/*
 * Applies AlbumService results to the photo list screen. An album info result (onEvent32)
 * refreshes the header fields. A photo list result (onEvent9) rebuilds the static adapter and
 * rebinds the grid. A matching delete result (onEvent5) returns to the album list with RESULT_OK.
 * Error overloads dismiss the waiting dialog and toast the message. A screen opened from a push
 * closes as soon as a photo mark result or error arrives.
 */
package com.netease.cloudalbum.Activity;

import android.content.Intent;
import android.util.Log;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.model.PhotoMark;
import com.netease.cloudalbum.model.UploadTask;
import com.netease.cloudalbum.service.ServiceCallbackBase;

import java.util.ArrayList;
import java.util.List;

class PhotoListsServiceCallback extends ServiceCallbackBase {
    final CloudPhotoListsActivity activity;

    PhotoListsServiceCallback(CloudPhotoListsActivity activity) {
        this.activity = activity;
    }

    public void onGetPhotoMark(int reqId, PhotoMark task) {
        if (activity.fromPush) {
            activity.finish();
        }
    }

    @Override
    public void onEvent32(int reqId, UploadTask task) {
        // UploadTask fields are mapped onto the header: priority becomes privacy, file name
        // becomes the title and error code becomes the photo count, and then updateHeader redraws.
        final int priority = task.getPriority();
        String title = task.getFileName();
        int photoNum = task.getErrorCode();
        activity.albumName = title;
        activity.photoNum = photoNum;
        activity.albumPrivacy = priority;
        activity.updateHeader();
    }

    @Override
    public void onEvent9(int reqId, List paramList) {
        this.activity.isListLoading = true;
        this.activity.dismissWaiting();
        this.activity.photoGrid.onRefreshComplete();

        // Old resources are released before the static photoList and adapter are replaced. A new
        // adapter is then built over the new list, and the grid's click listener is set again.
        activity.releaseResources();
        CloudPhotoListsActivity.callShowEmptyView(activity, 
            (paramList == null || paramList.size() == 0));
        // A null result becomes an empty ArrayList, so the count text and adapter never see null;
        // for example, an empty result shows the empty view and a count of 0.
        CloudPhotoListsActivity.photoList = paramList != null ? paramList : new ArrayList();
        activity.photoCountText.setText(activity.getString(
            R.string.g_photo_count, CloudPhotoListsActivity.photoList.size()));
        CloudPhotoListsActivity.adapter = new CloudPhotoListAdapter(
            activity, activity, CloudPhotoListsActivity.photoList);
        this.activity.photoGrid.setAdapter(CloudPhotoListsActivity.adapter);
        this.activity.photoGrid.setOnItemClickListener(this.activity.onItemClickListener);
    }

    @Override
    public void onEvent5(int reqId) {
        // Only the delete request this screen issued is handled; other request ids are ignored.
        if (reqId == activity.deleteRequestId) {
            activity.dismissWaiting();
            activity.showToast(R.string.delete_cloud_album_success, true);
            final Intent intent = new Intent();
            // The result intent carries the deleted album's id under "cloud_album_id".
            intent.putExtra("cloud_album_id", activity.albumId);
            activity.setResult(android.app.Activity.RESULT_OK, intent);
            CloudPhotoListsActivity.callReturnToAlbumList(activity, true);
            Log.d("CloudPhotoListsActivity", "onDeleteAlbum " + String.valueOf(activity.albumId));
        }
    }

    public void onGetPhotoMarkError(int reqId, int errno, String errmsg) {
        if (activity.fromPush) {
            activity.finish();
        }
    }

    @Override
    public void onEvent9(int reqId, int errno, String errmsg) {
        this.activity.isListLoading = true;
        this.activity.dismissWaiting();
        this.activity.photoGrid.onRefreshComplete();
        this.activity.showToast(errmsg, true);
    }

    @Override
    public void onEvent32(int reqId, int errno, String errmsg) {
        activity.dismissWaiting();
        activity.showToast(errmsg, true);
        // Only this error code sends the screen back to the album list; other errors leave it open
        // after the toast.
        if (errno == 1314817) {
            Log.e("CloudPhotoListsActivity", "onGetAlbumInfoError " + errmsg);
            CloudPhotoListsActivity.callReturnToAlbumList(activity, true);
        }
    }

    @Override
    public void onEvent5(int reqId, int errno, String errmsg) {
        // Delete errors are reported only for this screen's own request id.
        if (reqId == activity.deleteRequestId) {
            activity.dismissWaiting();
            activity.showToast(errmsg, true);
        }
    }
}
