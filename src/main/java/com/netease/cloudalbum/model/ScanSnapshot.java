package com.netease.cloudalbum.model;

import java.util.List;

/**
 * Holder for a scan folder, an album list and a settings object. The raw list is kept by
 * reference, so later changes made by the caller show through getAlbums.
 */
public class ScanSnapshot {
	private PhotoInfo scanFolder;
	private List albums;
    private MediaFile settings;
    
	/**
	 * Get 
	 * @return scanFolder
	 */
	public PhotoInfo getScanFolder() {
		return scanFolder;
	}
	
	/**
	 * Set 
	 * @param settings settings
	 */
	public void setSettings(MediaFile settings) {
		this.settings = settings;
	}
	/**
	 * Set 
	 * @param scanFolder scanFolder
	 */
	public void setScanFolder(PhotoInfo scanFolder) {
		this.scanFolder = scanFolder;
	}
	/**
	 * Set 
	 * @param albums albums
	 */
	public void setAlbums(List albums) {
		this.albums = albums;
	}
	/**
	 * Get 
	 * @return albums
	 */
	public List getAlbums() {
		return albums;
	}
	/**
	 * Get 
	 * @return settings
	 */
	public MediaFile getSettings() {
		return settings;
	}
	

}
