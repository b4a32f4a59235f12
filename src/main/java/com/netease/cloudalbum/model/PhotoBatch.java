package com.netease.cloudalbum.model;

import java.util.List;

/**
 * Same fields as PhotoGroup: a PhotoInfo, a MediaFile and a raw photos list kept by reference, all
 * null until set.
 */
public class PhotoBatch {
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
