/*
 * Serializable bag of per-upload settings held by each UploadCommand. UploadQueue builds it with
 * autoRetry set to the inverse of its auto-upload flag plus a priority. UploadObserver reads
 * priority for its network check and autoRetry for the compress decision. UploadStatusObserver
 * reads autoRetry when counting successes.
 */
package com.netease.cloudalbum.upload;

import android.content.Context;

import java.io.Serializable;

public class UploadOptions implements Serializable{

	private static final long serialVersionUID = -2652360025939203717L;
	/**
	 * UploadObserver fails a command with priority 1 when the current network type is not 1.
	 */
	private int priority;
    private int retryCount;
    private long size;
	private String path;
	private String hash;
	private String title;
	private boolean cached;
	private boolean original;
	private boolean compressed;
	private Context context ;
	private String albumName;
	/**
	 * Stays true with the no-argument constructor. The two-argument constructor sets it
	 * explicitly.
	 */
	private boolean autoRetry=true;
	
	
	public UploadOptions() {
		super();
	}

	/**
	 * UploadQueue passes the negation of its auto-upload flag here, so queued auto uploads get
	 * autoRetry false.
	 */
	public UploadOptions(boolean autoRetry, int priority) {
		super();
		this.autoRetry = autoRetry;
		this.priority = priority;
	}

	public String getTitle() {
		return title;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setContext(Context context){
		this.context = context ;
	}

    public void setTitle(String title) {
		this.title = title;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}

	public String getPath() {
		return path;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public boolean isOriginal() {
		return original;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setAutoRetry(boolean autoRetry) {
		this.autoRetry = autoRetry;
	}

	public boolean isCompressed() {
		return compressed;
	}

	public long getSize() {
		return size;
	}

	public boolean isCached() {
		return cached;
	}

	public String getHash() {
		return hash;
	}

	public int getRetryCount() {
		return retryCount;
	}
	
	public Context getContext(){
		return context;
	}
	
	public int getPriority() {
		return priority;
	}

	public boolean isAutoRetry() {
		return autoRetry;
	}

}
