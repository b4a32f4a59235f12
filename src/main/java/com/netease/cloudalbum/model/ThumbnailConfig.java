/*
 * Thumbnail settings: target width, height, quality and an enabled switch. All start at 0 or
 * false, so a fresh config is disabled with a 0 by 0 size until set. No range is checked for
 * quality.
 */
package com.netease.cloudalbum.model;

public class ThumbnailConfig {
    private int width;
    private int height;
    private int quality;
    private boolean enabled;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
