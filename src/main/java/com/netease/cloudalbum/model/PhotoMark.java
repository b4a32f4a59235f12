/*
 * Links a Photo with a long markedAt time. The photo is held by reference, so edits to that Photo
 * show through getPhoto, and markedAt is 0 until set.
 */
package com.netease.cloudalbum.model;

public class PhotoMark {
    private Photo photo;
    private long markedAt;

    public long getMarkedAt() {
        return markedAt;
    }

    public void setMarkedAt(long markedAt) {
        this.markedAt = markedAt;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}
