/*
 * Slim album summary carrying only id, name, creation time and cover URL. It extends the empty
 * BaseModel so it can be handled as that type. Setters store values unchecked, and unset fields
 * stay 0 or null.
 */
package com.netease.cloudalbum.model;

public class AlbumBrief extends BaseModel {
    private long id;
    private String name;
    private long createTime;
    private String coverUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTime() {
        return createTime;
    }
}
