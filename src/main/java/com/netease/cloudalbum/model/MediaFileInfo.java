package com.netease.cloudalbum.model;

/**
 * Mutable bean for one album entry. Every setter stores its argument unchanged, with no null or
 * range checks.
 */
public class MediaFileInfo {
	private String albumPath;
	private String albumName;
	private int photoCount;
	private String thumbPath;
	/**
	 * Times and size start at 0 until set, and 0 is not told apart from unset.
	 */
	private long createdTime;
	private long modifiedTime;
	private long size;
	private String mimeType;
	private String ownerName;	
	/**
	 * selected starts false. Nothing in this class reads it or ties it to other fields.
	 */
	private boolean selected;
	private String hash;
	
	/**
	 * Get 
	 * @return createdTime
	 */
	public long getCreatedTime() {
		return createdTime;
	}
	/**
	 * Set 
	 * @param photoCount photoCount
	 */
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}
	/**
	 * Set 
	 * @param createdTime createdTime
	 */
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	/**
	 * Set 
	 * @param albumName albumName
	 */
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	/**
	 * Set 
	 * @param selected selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Get 
	 * @return photoCount
	 */
	public int getPhotoCount() {
		return photoCount;
	}
	/**
	 * Set 
	 * @param size size
	 */
	public void setSize(long size) {
		this.size = size;
	}
	/**
	 * Set 
	 * @param albumPath albumPath
	 */
	public void setAlbumPath(String albumPath) {
		this.albumPath = albumPath;
	}
	/**
	 * Get 
	 * @return albumName
	 */
	public String getAlbumName() {
		return albumName;
	}
	/**
	 * Set 
	 * @param modifiedTime modifiedTime
	 */
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	/**
	 * Set 
	 * @param iconPath iconPath
	 */
	public void setThumbPath(String iconPath) {
		this.thumbPath = iconPath;
	}
	/**
	 * Get 
	 * @return albumPath
	 */
	public String getAlbumPath() {
		return albumPath;
	}
	/**
	 * Set 
	 * @param type type
	 */
	public void setMimeType(String type) {
		this.mimeType = type;
	}
	/**
	 * Get 
	 * @return thumbPath
	 */
	public String getThumbPath() {
		return thumbPath;
	}
	/**
	 * Set 
	 * @param ownerName ownerName
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	/**
	 * Get 
	 * @return mimeType
	 */
	public String getMimeType() {
		return mimeType;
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
	 * @return ownerName
	 */
	public String getOwnerName() {
		return ownerName;
	}
	/**
	 * Get 
	 * @return size
	 */
	public long getSize() {
		return size;
	}
	/**
	 * Get 
	 * @return modifiedTime
	 */
	public long getModifiedTime() {
		return modifiedTime;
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
	 * @return selected
	 */
	public boolean isSelected() {
		return selected;
	}

	
}
