/*
 * One album entry with an id, title, creation, update and last-view times, an ordering value and
 * an optional ImageTag. The tag is stored as the reference passed in. The entry and the caller
 * therefore share one ImageTag object, and edits made through either are visible to both.
 */
package com.netease.cloudalbum.model;

public class AlbumEntry {
    private long id;
    private long updateTime;
    /**
     * null until setTag runs, unlike DefaultTagHolder, which starts with a fresh ImageTag.
     */
    private ImageTag tag;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
    private String title;
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
    /**
     * Separate from updateTime. Viewing and editing are tracked in different fields that never
     * update each other.
     */
    private long lastViewTime;

    public void setLastViewTime(long lastViewTime) {
        this.lastViewTime = lastViewTime;
    }

    public long getLastViewTime() {
        return lastViewTime;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    /**
     * Defaults to 0, so entries never given an order all tie at 0.
     */
    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setTag(ImageTag tag) {
        this.tag = tag;
    }

    public ImageTag getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

}
