/*
 * A plain data object filled through setters; it declares no getters and makes no checks, and each
 * setter stores its argument as given.
 */
package com.netease.cloudalbum.model;

/**
 * One pushed message of the message list: who published what in which album, and when.
 */
public class PushMessage extends BaseModel {
    private int cloudAlbumType;
    /**
     * The publisher is stored as separate id, user name, nick name and avatar URL strings, and
     * each one stays null until its setter is called.
     */
    private String publisherUserId;
    private String publisherUserName;
    private String publisherNickName;
    private String publisherAvatarUrl;
    private String albumName;
    /**
     * The photo and album ids are longs and stay 0 until they are set.
     */
    private long photoId;
    private long albumId;
    private String pictureUrl;
    /**
     * This is false until setNew is called; the setter's name leaves out the is prefix of the
     * field's name.
     */
    private boolean isNew;
    /**
     * This stays 0 unless setPublishTime is called.
     */
    private long publishTime;

    public void setCloudAlbumType(int cloudAlbumType) {
        this.cloudAlbumType = cloudAlbumType;
    }

    public void setPublisherUserId(String publisherUserId) {
        this.publisherUserId = publisherUserId;
    }

    public void setPublisherUserName(String publisherUserName) {
        this.publisherUserName = publisherUserName;
    }

    public void setPublisherNickName(String publisherNickName) {
        this.publisherNickName = publisherNickName;
    }

    public void setPublisherAvatarUrl(String publisherAvatarUrl) {
        this.publisherAvatarUrl = publisherAvatarUrl;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }
}
