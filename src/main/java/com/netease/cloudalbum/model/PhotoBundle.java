package com.netease.cloudalbum.model;

/**
 * Groups a PhotoInfo, an ImageTag and a MediaFile, all null until set. The field photo is exposed
 * as get/setPhotoInfo.
 */
public class PhotoBundle {
    private PhotoInfo photo;

    public PhotoInfo getPhotoInfo() {
        return photo;
    }
    private ImageTag tag;

    public void setMediaFile(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
    }

    public void setPhotoInfo(PhotoInfo photo) {
        this.photo = photo;
    }

    public void setTag(ImageTag tag) {
        this.tag = tag;
    }

    public ImageTag getTag() {
        return tag;
    }
    private MediaFile mediaFile;

    public MediaFile getMediaFile() {
        return mediaFile;
    }
}
