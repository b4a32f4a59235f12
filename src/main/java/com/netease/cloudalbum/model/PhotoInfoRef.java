/*
 * One-field holder of a PhotoInfo reference, null until setInfo. It is shaped like PhotoInfoHolder
 * but is a separate type.
 */
package com.netease.cloudalbum.model;

public class PhotoInfoRef {
    private PhotoInfo info;

    public PhotoInfo getInfo() {
        return info;
    }

    public void setInfo(PhotoInfo info) {
        this.info = info;
    }
}
