/*
 * Record of one media file with an id, an int type code, a path, a size, a MIME type string,
 * durationMs and modifiedTime, each set and read through plain accessors. Nothing ties the fields
 * together. type and mimeType are set separately and can disagree, and durationMs stays 0 unless
 * set, so a 0 there can mean either unset or a true zero.
 */
package com.netease.cloudalbum.model;

public class MediaFile {
    private long id;
    /**
     * An int code with no named values in this class.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }
    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
    /**
     * Held as a long, so sizes beyond the int limit of 2,147,483,647 still fit.
     */
    private long size;

    public void setSize(long size) {
        this.size = size;
    }
    private String mimeType;

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
    private long durationMs;

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public long getSize() {
        return size;
    }
    /**
     * Stored as given. Nothing here reads it from the file at path.
     */
    private long modifiedTime;

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
