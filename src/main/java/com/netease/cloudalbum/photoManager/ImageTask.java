/*
 * Carries one image request from an ImageManager load method to a worker thread and on to
 * ResultHandler: request fields in, decoded bitmap out.
 */
package com.netease.cloudalbum.photoManager;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageTask {
    public String path;
    public int requestType;

    public int width;
    public int height;
    public ImageCallback callback;
    public Bitmap bitmap;
    public int position;
    public int threshold;

    final ImageManager owner;

    public ArrayList listeners;

    /**
     * 保存路径
     */
    public String savePath;

    public ImageTask(ImageManager owner){
        this.owner = owner;
        path = null;
        savePath = null;
        width =0;
        height =0;
        bitmap = null;
        // A value of -1 in position and threshold means no distance limit; the worker drops a task
        // only when both are positive.
        position = -1;
        threshold = -1;
    }

    /**
     * Equal when path, request type, width and height match; callback, position and save path are
     * ignored. The other task's path must be non-null.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof ImageTask))
            return false;
        if(((ImageTask)object).path.equals(this.path) && ((ImageTask)object).requestType == this.requestType
                && ((ImageTask)object).width == this.width
                    && ((ImageTask)object).height == this.height){
            return true;
        }
        return false;
    }
}
