package com.netease.cloudalbum.model;

/**
 * Mutable slot for one Photo reference, null until setPhoto is called.
 */
public class PhotoHolder {
    private Photo photo;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
