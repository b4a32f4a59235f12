package com.netease.cloudalbum.model;

import java.util.List;

/**
 * A PhotoInfo and a MediaFile plus a raw list of photos, the same shape as PhotoBatch. The list is
 * stored by reference and starts null.
 */
public class PhotoGroup {
    private PhotoInfo photoInfo;
    private List photos;

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }
    private MediaFile mediaFile;

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }

    public void setPhotos(List photos) {
        this.photos = photos;
    }

    public List getPhotos() {
        return photos;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }
}
