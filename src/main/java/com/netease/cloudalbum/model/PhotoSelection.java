/*
 * Ties a Photo reference to a long selectedAt time. It is shaped like PhotoMark but is a separate
 * type. Both fields start as null or 0 and are stored as given.
 */
package com.netease.cloudalbum.model;

public class PhotoSelection {
    private Photo photo;
    private long selectedAt;

    public long getSelectedAt() {
        return selectedAt;
    }

    public void setSelectedAt(long selectedAt) {
        this.selectedAt = selectedAt;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}
