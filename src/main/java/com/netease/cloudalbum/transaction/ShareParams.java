/*
 * Holds the settings for one share: the target service type, fixed when the object is built, the
 * text and link fields to post, a count, a progress value and the ShareCallback to notify.
 * ListenerRegistry sends these objects to onTaskStarted as TYPE_REQUEST data, and ShareCallback
 * keeps one as its info field.
 */
package com.netease.cloudalbum.transaction;

/**
 * 共享参数
 * 
 */
public class ShareParams {

    /**
     * Service codes 1 to 5 are passed to the constructor; WeiboTypeNames gives display names for
     * the first four.
     */
    public static final int SHARE_NETEASE = 0X01;
    public static final int SHARE_SINA = 0X02;
    public static final int SHARE_TENCENT = 0X03;
    public static final int SHARE_RENREN = 0X04;
    public static final int SHARE_QZONE = 0X05;

    /**
     * Set only by the constructor, so a share to another service needs a new object.
     */
    private int shareType;
    /**
     * No range is checked on count or progress; any int is stored as given.
     */
    private int count;
    private String url;
    private String imageUrl;
    private String title;
    private String summary;
    private String description;
    private String content;
    private String extra;
    private int progress;
    /**
     * ShareCallback's constructor does not call setCallback, so this link has to be set here
     * separately.
     */
    private ShareCallback callback;

    public ShareParams(int type) {

        shareType = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCallback(ShareCallback callback) {

        this.callback = callback;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public int getShareType() {

        return shareType;
    }

    public void setProgress(int progress) {

        this.progress = progress;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public String getTitle() {

        return title;
    }

    public void setExtra(String extra) {

        this.extra = extra;
    }

    public String getDescription() {

        return description;
    }

    public void setContent(String content) {

        this.content = content;
    }

    public String getExtra() {

        return extra;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getContent() {

        return content;
    }

    public void setImageUrl(String url) {

        imageUrl = url;
    }

    public String getUrl() {

        return url;
    }

    public void setSummary(String summary) {

        this.summary = summary;
    }

    public String getSummary() {

        return summary;
    }

    public String getImageUrl() {

        return imageUrl;
    }

    public int getProgress() {

        return progress;
    }

    public ShareCallback getCallback() {

        return callback;
    }
}
