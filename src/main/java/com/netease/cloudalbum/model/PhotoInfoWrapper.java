/*
 * Wraps a single PhotoInfo reference, null until setInfo. It has the same shape as PhotoInfoRef
 * but is a distinct type.
 */
package com.netease.cloudalbum.model;

public class PhotoInfoWrapper {
    private PhotoInfo info;

    public PhotoInfo getInfo() {
        return info;
    }

    public void setInfo(PhotoInfo info) {
        this.info = info;
    }
}
