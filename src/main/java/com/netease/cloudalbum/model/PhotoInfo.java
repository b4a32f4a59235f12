/*
 * Editable metadata of one photo: id, title, description, path, size, rotation, quality,
 * orientation, tag text, timestamps, visibility, note, sort position, source URL, status and an
 * embedded PhotoMeta. Every field is set independently with no checks, so rotation and
 * orientation, for example, can hold conflicting values. Only exif has an initial value.
 */
package com.netease.cloudalbum.model;

public class PhotoInfo {
    /**
     * Created eagerly, so getExif().setFileSize works on a fresh PhotoInfo. getExif returns null
     * only after setExif(null).
     */
    private PhotoMeta exif = new PhotoMeta();
    public void setExif(PhotoMeta exif) {
        this.exif = exif;
    }
    private long id;
    public void setId(long id) {
        this.id = id;
    }
    private String title;
    private String description;
    public void setTitle(String title) {
        this.title = title;
    }


    public String getTitle() {
        return title;
    }
    /**
     * Distinct from sourceUrl and from the filePath inside exif. None of these three is copied
     * into another.
     */
    private String path;

    public void setDescription(String description) {
        this.description = description;
    }


    public void setPath(String path) {
        this.path = path;
    }
    private int width;

    public void setWidth(int width) {
        this.width = width;
    }
    private int height;
    public void setHeight(int height) {
        this.height = height;
    }
    /**
     * Stored without normalizing, so 450 stays 450 rather than becoming 90.
     */
    private int rotation;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
    /**
     * No range is enforced; any int is kept.
     */
    private int quality;

    public void setQuality(int quality) {
        this.quality = quality;
    }
    /**
     * Set independently of rotation. Changing one does not adjust the other.
     */
    private int orientation;
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    private String tagText;

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
    private long createTime;
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }


    public String getPath() {
        return path;
    }

    private long updateTime;

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    /**
     * An int code; no visibility values are named here.
     */
    private int visibility;

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getWidth() {
        return width;
    }
    private String note;
    public void setNote(String note) {
        this.note = note;
    }

    public int getHeight() {
        return height;
    }
    /**
     * Defaults to 0, so photos never given a sort value tie at 0.
     */
    private int sort;

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getRotation() {
        return rotation;
    }
    private String sourceUrl;

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getQuality() {
        return quality;
    }
    /**
     * An int code accepted as given.
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getTagText() {
        return tagText;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVisibility() {
        return visibility;
    }

    public String getNote() {
        return note;
    }

    public int getSort() {
        return sort;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public PhotoMeta getExif() {
        return exif;
    }

    public long getId() {
        return id;
    }
}
