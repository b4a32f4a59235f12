package com.netease.cloudalbum.model;

/**
 * Mutable media item. Setters store values unchanged, with no null or range checks.
 */
public class ImageItem extends BaseModel {

	private  long createTime;
	private  String title;
	private  String uri;
	private  int width;
	private  int height;
	/**
	 * rotation is kept exactly as given. Nothing here limits it to a set of angles or to any
	 * range.
	 */
	private  int rotation;
	private  String caption;
	
	private  String thumbPath;
	/**
	 * hash and thumbPath stay null until set.
	 */
	private  String hash;
	
	/**
	 * fileSize and duration are long, while width, height, rotation and frameCount are int. A long
	 * passed to the int setters must be cast by the caller.
	 */
	private  long fileSize;
	private  long duration;
	private  int frameCount;
	
	/**
	 * Get 
	 * @return createTime
	 */
	public long getCreateTime() {
		return createTime;
	}
	/**
	 * Set 
	 * @param width width
	 */
	public void setWidth(int width) {
		this.width = width;
	}
	/**
	 * Set 
	 * @param createTime createTime
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * Set 
	 * @param title title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Get 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * Set 
	 * @param height height
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * Set 
	 * @param fileSize fileSize
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * Set 
	 * @param uri uri
	 */
	public void setUri(String uri) {
		this.uri = uri;
	}
	/**
	 * Get 
	 * @return uri
	 */
	public String getUri() {
		return uri;
	}
	/**
	 * Set 
	 * @param rotation rotation
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	/**
	 * Set 
	 * @param duration duration
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	/**
	 * Set 
	 * @param thumbPath thumbPath
	 */
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	/**
	 * Get 
	 * @return height
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * Set 
	 * @param frameCount frameCount
	 */
	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}
	/**
	 * Set 
	 * @param hash hash
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}
	/**
	 * Get 
	 * @return rotation
	 */
	public int getRotation() {
		return rotation;
	}
	/**
	 * Set 
	 * @param caption caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	/**
	 * Get 
	 * @return thumbPath
	 */
	public String getThumbPath() {
		return thumbPath;
	}
	/**
	 * Get 
	 * @return hash
	 */
	public String getHash() {
		return hash;
	}
	/**
	 * Get 
	 * @return fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}
	/**
	 * Get 
	 * @return duration
	 */
	public long getDuration() {
		return duration;
	}
	/**
	 * Get 
	 * @return frameCount
	 */
	public int getFrameCount() {
		return frameCount;
	}
	/**
	 * Get 
	 * @return caption
	 */
	public String getCaption() {
		return caption;
	}
	
	
}
