/*
 * One-slot holder for an ImageTag reference, which is null until setTag runs. This differs from
 * DefaultTagHolder, which starts with an instance.
 */
package com.netease.cloudalbum.model;

public class ImageTagHolder {
    private ImageTag tag;

    public ImageTag getTag() {
        return tag;
    }

    public void setTag(ImageTag tag) {
        this.tag = tag;
    }
}
