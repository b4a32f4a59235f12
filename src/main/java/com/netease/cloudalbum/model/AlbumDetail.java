/*
 * Fuller album view extending BaseModel: a title, count and sort code, creator, two forms of
 * creation time, cover and thumbnail URLs, location and contact text, a status code and a
 * last-modified time. Each field is written and read only through its own accessor, and no setter
 * touches any other field. A fresh instance therefore holds 0 for every number and null for every
 * string until each is set separately.
 */
package com.netease.cloudalbum.model;

public class AlbumDetail extends BaseModel {
    private long id;
    /**
     * An int code with no named values here. Any int, including negatives, is accepted.
     */
    private int sortType;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
    public void setId(long id) {
        this.id = id;
    }

    private String title;
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
    /**
     * An int, unlike the long counters in Album. Copying Album.getPhotoCount into it needs a
     * narrowing cast, which would wrap values above 2,147,483,647.
     */
    private int count;

    public void setCount(int count) {
        this.count = count;
    }

    private String creatorName;
    private long createTime;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
    /**
     * Text form of a creation time, kept separate from the numeric createTime. Neither setter
     * updates the other, so a caller that needs both to agree must set both.
     */
    private String createdAt;
    private String coverUrl;
    /**
     * coverUrl and thumbUrl are independent. Neither falls back to the other when null.
     */
    private String thumbUrl;
    /**
     * region, city, country, address, phone and website are free strings. They are stored without
     * format checks or any link between them.
     */
    private String region;

    public int getSortType() {
        return sortType;
    }
    private String city;
    private String country;
    private String address;
    private String phone;
    private String website;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An int code accepted as given; no values are named in this class.
     */
    private int status;
    /**
     * Set independently of createTime. Nothing ensures it is not earlier than the creation time.
     */
    private long lastModifiedTime;

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getCount() {
        return count;
    }
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public long getId() {
        return id;
    }
}
