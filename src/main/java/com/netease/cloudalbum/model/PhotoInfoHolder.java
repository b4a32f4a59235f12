/*
 * Holds one PhotoInfo reference, which is null until setInfo is called.
 */
package com.netease.cloudalbum.model;

public class PhotoInfoHolder {
    private PhotoInfo info;

    public PhotoInfo getInfo() {
        return info;
    }

    public void setInfo(PhotoInfo info) {
        this.info = info;
    }
}
