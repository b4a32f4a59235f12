/*
 * Holds one ImageTag that starts as a new, empty instance. getTag returns non-null unless setTag
 * has been given null.
 */
package com.netease.cloudalbum.model;

public class DefaultTagHolder {
    private ImageTag tag = new ImageTag();

    public ImageTag getTag() {
        return tag;
    }

    public void setTag(ImageTag tag) {
        this.tag = tag;
    }
}
