/*
 * Favorite record extending BaseModel, with an id, a title, an int type code and an int count.
 * Setters store values unchecked, and the type code has no named values here.
 */
package com.netease.cloudalbum.model;

public class Favorite extends BaseModel {
    private long id;
    private String title;

    public void setType(int type) {
        this.type = type;
    }
    private int type;

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }
    private int count;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }
}
