/*
 * Describes a share target with a name, nickname, remark, avatar URL, phone, email, region,
 * openId, token, channel, note and extra text, plus int type and status codes. Every field is
 * private and has a plain getter and setter. Nothing validates formats such as email or phone. All
 * strings start as null, and type and status start at 0.
 */
package com.netease.cloudalbum.model;

public class ShareTarget {
    private String name;

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }
    /**
     * An int code; no values are named in this class.
     */
    private int type;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getStatus() {
        return status;
    }
    /**
     * Separate from type and also unnamed here. Any int is kept.
     */
    private int status;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
    private String avatarUrl;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }
    private String phone;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }
    private String email;

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNickname() {
        return nickname;
    }
    /**
     * Independent of name. getName does not fall back to nickname when name is null.
     */
    private String nickname;

    public void setRemark(String remark) {
        this.remark = remark;
    }
    private String region;

    public String getRegion() {
        return region;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRemark() {
        return remark;
    }
    /**
     * remark, note and extra are three separate free-text fields, and none is derived from
     * another.
     */
    private String remark;

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }
    private String openId;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getToken() {
        return token;
    }
    /**
     * Stored as given and returned unchanged by getToken.
     */
    private String token;

    public void setNote(String note) {
        this.note = note;
    }

    public String getChannel() {
        return channel;
    }
    private String channel;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNote() {
        return note;
    }
    private String note;

    public String getExtra() {
        return extra;
    }
    private String extra;
}
