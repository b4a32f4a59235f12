/*
 * Mutable record of one album, holding identity, owner, timestamps, display text and counters in
 * private fields, each with a matching getter and setter. Nothing is computed or checked: a setter
 * stores whatever it is given, so negative counts or null strings pass straight through. Fields
 * never set keep Java defaults, which is 0 for the long ids, times and counters and null for the
 * strings.
 */
package com.netease.cloudalbum.model;

public class Album {
    private long id;
    private long ownerId;
    /**
     * Times are plain longs. No unit or clock is fixed here, and nothing keeps updateTime at or
     * after createTime.
     */
    private long createTime;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    
    private String name;
    
    public void setName(String name) {
        this.name = name;
    }
    
    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
    
    private long updateTime;

    private String coverUrl;

    /**
     * photoCount, viewCount, shareCount and commentCount have setters but no increment method.
     * Changing a count means reading it, adding, then setting it back.
     */
    private long photoCount;
    private String description;
    public void setPhotoCount(long photoCount) {
        this.photoCount = photoCount;
    }
    private String location;
    private long viewCount;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    private long shareCount;
    private long commentCount;

    /**
     * creator is text held apart from the numeric ownerId. Setting one leaves the other unchanged,
     * so the two can disagree.
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    private String creator;
    private String tag;
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    /**
     * Stored as one long. No bit meanings or masks are defined in this class.
     */
    private long flags;

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
    private String color;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getPhotoCount() {
        return photoCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public String getDescription() {
        return description;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }
    public String getLocation() {
        return location;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public long getViewCount() {
        return viewCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getCreator() {
        return creator;
    }

    public String getTag() {
        return tag;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getFlags() {
        return flags;
    }

    public String getColor() {
        return color;
    }
}
