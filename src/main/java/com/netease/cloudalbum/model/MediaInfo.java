package com.netease.cloudalbum.model;

/**
 * Media metadata extending BaseModel: orientation, ownerId, width, height, sizeBytes and
 * takenTime. All are primitives starting at 0, so a fresh instance reports a 0 by 0 size and a
 * takenTime of 0 until the setters run.
 */
public class MediaInfo extends BaseModel {
    /**
     * An int code accepted as given; no mapping to angles is done here.
     */
    private int orientation;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    private long ownerId;
    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getOwnerId() {
        return ownerId;
    }
    private int width;
    /**
     * A long like MediaFile.size, but the two are separate fields on separate types and are never
     * synchronized.
     */
    private long sizeBytes;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
    private int height;
    public void setHeight(int height) {
        this.height = height;
    }
    private long takenTime;

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
