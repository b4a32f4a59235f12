/*
 * A plain holder of album fields: counts, times, paths, media size, type and orientation, and list
 * paging values. Each field has one getter and one setter that read or write it directly, with no
 * checks, so null or negative values are stored as given.
 */
package com.netease.cloudalbum.model;

public class LocalAlbumInfo extends BaseModel {

	/**
	 * No constructor is declared, so until a setter runs each number field is 0 and each String
	 * field is null.
	 */
	private  int count;
	private  long startTime;
	private  String title;
	private  int index;
	private  long endTime;
	
	private  String path;
	
	private  String cover;
	private  long size;
	
	private  int width;
	private  int height;
	private  String mimeType;
	private  int orientation;
	private  int duration;
	private  String uri;
	
	private  int rating;
	private  int flags;
	private  String description;
	private  int sortOrder;
	private  int status;
	private  String tag;
	private  int level;
	private  int version;
	private  String owner;
	private  String ownerName;
	/**
	 * limit and offset are only stored here; no method of this class uses them.
	 */
	private  int limit;
	private  int offset;
	
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	
	public long getEndTime() {
		return endTime;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	public String getTitle() {
		return title;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public String getPath() {
		return path;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover() {
		return cover;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public long getSize() {
		return size;
	}
	
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public int getWidth() {
		return width;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public int getHeight() {
		return height;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMimeType() {
		return mimeType;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getOrientation() {
		return orientation;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getDuration() {
		return duration;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public String getUri() {
		return uri;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int getRating() {
		return rating;
	}
	public int getFlags() {
		return flags;
	}
	public String getDescription() {
		return description;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public int getStatus() {
		return status;
	}
	public String getTag() {
		return tag;
	}
	public int getLevel() {
		return level;
	}
	public int getVersion() {
		return version;
	}
	public String getOwner() {
		return owner;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public int getLimit() {
		return limit;
	}
	public int getOffset() {
		return offset;
	}
	
	
}
