/*
 * Loads the share activity's cover image off the UI thread and shows it in the given ImageView.
 * doInBackground ignores its arguments and reads activity.coverUrl. Any exception becomes a null
 * bitmap, which onPostExecute skips, leaving the view as it was.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.netease.cloudalbum.photoManager.ImageUtil;
import com.netease.log.Logger;

final class ShareThumbLoadTask extends AsyncTask
{
    private ImageView imageView;
    final ShareToSNSActivity activity;

    public ShareThumbLoadTask(ShareToSNSActivity sharetosnsactivity, ImageView imageview)
    {
        super();
        activity = sharetosnsactivity;
        imageView = imageview;
    }

    protected Bitmap loadBitmap(String... as)
    {
        Bitmap bitmap;
        try
        {
            // coverUrl is read when the task runs, so the activity must set it before execute.
            bitmap = ImageUtil.loadBigImage(activity, activity.coverUrl);
        }
        catch(Exception exception)
        {
            Logger.info("ShareToSNSActivity", "async thead get bitmap fail");
            bitmap = null;
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap bitmap)
    {
        // A null bitmap or missing view leaves the view unchanged.
        if(bitmap != null && imageView != null)
            imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Object doInBackground(Object[] aobj)
    {
        return loadBitmap();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        showBitmap((Bitmap)obj);
    }
}
