/*
 * Adapter for the uploading grid that binds each upload command to a cell. It sets frame and
 * progress-bar visibility from the command's status and records the cell in the activity's view
 * map. It then shows a thumbnail from the memory cache, or requests one through the image manager
 * with UploadingImageCallback. While the activity's suppressNotify flag is set, binding is skipped
 * and the inflated or recycled view is returned as it is.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.photoManager.ImageCallback;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadStatus;

class UploadingListAdapter extends BaseRecordAdapter {

    private LayoutInflater layoutInflater;

    final UploadingActivity uploadingActivity;

    UploadingListAdapter(UploadingActivity uploadingactivity) {
        uploadingActivity = uploadingactivity;
        layoutInflater = (LayoutInflater)uploadingActivity.getSystemService("layout_inflater");
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        View view1 = view;
        // A new cell is inflated only when no recycled view is supplied.
        if(view == null) {
            view1 = layoutInflater.inflate(R.layout.upload_photo_list_item, viewgroup, false);
            view = view1;
        }
        if(!uploadingActivity.suppressNotify) {
            UploadCommand uploadcommand = (UploadCommand)getItem(position);
            // The frame is made visible first, because a recycled view may have been hidden by
            // hideFrame for an earlier finished command.
            view.findViewById(R.id.upload_image_frame).setVisibility(View.VISIBLE);
            if(uploadcommand.isFinished())
                uploadingActivity.hideFrame(view);
            else {
                ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.upload_progress_bar);
                if(uploadcommand.getStatus() == UploadStatus.UPLOADING)
                    progressbar.setVisibility(View.VISIBLE);
                else
                    progressbar.setVisibility(View.GONE);
            }
            view.setTag(uploadcommand);
            // At position 0 an existing mapping is kept, while other positions overwrite it, so
            // for them the map holds the view bound most recently for each command.
            if(position == 0) {
                if(uploadingActivity.viewMap.get(uploadcommand) == null)
                    uploadingActivity.viewMap.put(uploadcommand, view);
            } else {
                uploadingActivity.viewMap.put(uploadcommand, view);
            }
            ImageView imageview = (ImageView)view.findViewById(R.id.upload_image_photo);
            // The placeholder and path tag are set before any load, so the callback can tell
            // whether this cell still wants the bitmap.
            imageview.setImageDrawable(uploadingActivity.getResources().getDrawable(R.drawable.none_pic));
            String s = uploadcommand.getFile().getAbsolutePath();
            imageview.setTag(s);

            int view_width = uploadingActivity.gridUtil.getAdjustedItemWidth(view1, uploadingActivity.photoGrid);

            //构造一个唯一的 key
            String imageKey = UploadingActivity.buildKey(s, view_width, view_width, uploadcommand.getFile().length());

            Bitmap bitmap = uploadingActivity.imageCache.get(imageKey);
            ImageCallback callback = null;
            // On a cache miss, the image manager loads the file at width-by-width size, given the
            // position and page size. On a hit the bitmap is set at once, without a callback.
            if( bitmap == null ){
                //读取 bitmap
                callback = new UploadingImageCallback(this, imageview, view_width);
                ImageManager.getInstance(uploadingActivity).loadCachedNearby(s, callback, view_width, view_width, position, uploadingActivity.gridUtil.getPageSize());
            } else{
                imageview.setImageBitmap(bitmap);
            }
            // The page size is refreshed after binding, from this cell and the grid.
            uploadingActivity.gridUtil.updatePageSize(view1, uploadingActivity.photoGrid);
        }
        return view;
    }
}
