/*
 * Joins two images into one framed bitmap in the background and hands the result file to the share
 * activity. doInBackground loads the images at sourcePath and targetPath, joins them, and saves a
 * JPEG at quality 70 to ImageUtil.JOINT_FILE. onPostExecute runs on the UI thread, points the
 * activity's localPath at that file and dismisses its waiting indicator.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.netease.cloudalbum.photoManager.ImageUtil;

class ShareImageMergeTask extends AsyncTask
{
    Context context;
    String sourcePath;
    String targetPath;
    final ShareToSNSActivity activity;

    public ShareImageMergeTask(ShareToSNSActivity sharetosnsactivity, Context context1, String s, String s1)
    {
        super();
        activity = sharetosnsactivity;
        context = context1;
        sourcePath = s;
        targetPath = s1;
    }

    protected Void mergeImages(Void... avoid)
    {
        Bitmap abitmap[] = new Bitmap[2];
        abitmap[0] = ImageUtil.loadBigImage(context, sourcePath);
        abitmap[1] = ImageUtil.loadBigImage(context, targetPath);
        Bitmap bitmap = ImageUtil.jointBitmapsWithFrame(abitmap);
        ImageUtil.saveBitmap(bitmap, ImageUtil.JOINT_FILE, android.graphics.Bitmap.CompressFormat.JPEG, 70);
        return null;
    }

    /**
     * localPath is set whatever happened in the background, since mergeImages returns nothing but
     * null.
     */
    protected void onMergeComplete(Void void1)
    {
        activity.localPath = ImageUtil.JOINT_FILE;
        activity.dismissWaiting();
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        return mergeImages();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onMergeComplete((Void)obj);
    }
}
