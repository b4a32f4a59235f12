/*
 * Mutable record of a single photo: id, name, timestamps, a selection value, a LinkedList of tags,
 * dimensions, a storage path, several URL variants, a hash, an owner and an album name. Accessors
 * store and return values directly. The tags list is held by reference, so changes made to that
 * list after setTags are seen through getTags. Only selected has an explicit initializer; every
 * other field starts at its Java default.
 */
package com.netease.cloudalbum.model;

import java.util.LinkedList;

public class Photo {
    private long id;
    public void setId(long id) {
        this.id = id;
    }
    private String name;
    public void setName(String name) {
        this.name = name;
    }
    private long createTime;
    
    private long updateTime;
    /**
     * Starts at 0. The setter takes any int, not only 0 and 1.
     */
    private int selected = 0;
    /**
     * null until setTags runs. As a raw LinkedList, its element type is not checked.
     */
    private LinkedList tags;

    public void setTags(LinkedList tags) {
        this.tags = tags;
    }
    private int width;
    private int height;
    private String path;
    /**
     * thumbnailUrl, originalUrl, shareUrl and previewUrl are independent strings. None is derived
     * from path or from another URL.
     */
    private String thumbnailUrl;
    private String originalUrl;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    private String shareUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }
    /**
     * Stored as given; nothing here computes it from the file.
     */
    private String hash;

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
    public int getWidth() {
        return width;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public int getHeight() {
        return height;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
    public String getPath() {
        return path;
    }
    private String previewUrl;

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    /**
     * An owner as text, unlike the long ownerId in Album, so the two cannot be compared directly.
     */
    private String owner;

    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getOriginalUrl() {
        return originalUrl;
    }
    /**
     * Album name copied as a String, not an album id. A later Album.setName does not change the
     * value already held here.
     */
    private String albumName;

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    public String getShareUrl() {
        return shareUrl;
    }

    public String getHash() {
        return hash;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public String getAlbumName() {
        return albumName;
    }

    public LinkedList getTags() {
        return tags;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSelected() {
        return selected;
    }

    public long getId() {
        return id;
    }
}
