/*
 * One photo upload job: the file, target album, options, status, timing and error details. Every
 * state change goes through setStatus, which marks the owning UploadQueue changed and notifies its
 * observers with this command. UploadStatusObserver and UploadObserver react to those
 * notifications. The lifecycle methods waitUpload, startUploading, succeed, fail and cancel each
 * set the end or begin time before notifying, so observers see consistent timing. Equality and
 * hashing include a random UUID, so two commands for the same file and album are still distinct.
 */
package com.netease.cloudalbum.upload;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

public class UploadCommand implements Serializable {

	private static final long serialVersionUID = -3306089032692029982L;
	
	private UploadOptions params;
	private File file;
	//**相册的ID 
	private long albumId;
	//**相册的名字 
	private String albumName;
	private UploadStatus status;
	private long actualUploadSize;
	private long beginTime;
	private long endTime;
	final UploadQueue queue;
	private int errorCode;
	private final String uuid;
	private String errorMessage;
	
	UploadCommand(UploadQueue queue, UploadOptions params,
			File file, long albumId, String albumName) {
		this.queue = queue;
		this.beginTime = System.currentTimeMillis();
		// begin and end start equal, so getSpeed returns -1 until an end time is recorded.
		this.endTime = beginTime;
		this.params = params;
		this.file = file;
		this.albumId = albumId;
		this.albumName = albumName;
		// A fresh random id per command keeps equals and hashCode distinct even for repeated
		// uploads of the same file.
		uuid = UUID.randomUUID().toString();
	}
	private void setStatus(UploadStatus status) {
		this.status = status;
		// Observable only notifies while its changed flag is set, so this call must come first;
		// without it, observers would hear nothing.
		queue.setChanged();
		queue.notifyObservers(this);
	}

	private UploadQueue getQueue() {
		return queue;
	}

	/**
	 *  上传失败时，错误的代码
	 */
	public int getErrorCode(){
		return errorCode;
	}
	
	public void fail(int errorCode, String errorMessage){
		// Message, end time and code are stored before the status change, so observers notified of
		// FAIL can already read them.
		this.errorMessage = errorMessage;
		endTime = System.currentTimeMillis();
		this.errorCode = errorCode;
		setStatus(UploadStatus.FAIL);
	}
	
	void setActualUploadSize(long actualUploadSize) {
		this.actualUploadSize = actualUploadSize;
	}
	
	/**
	 * 上传失败时，返回错误信息
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public String getAlbumName(){
		return albumName;
	}

	public UploadStatus getStatus() {
		return status;
	}
	
	public File getFile(){
		return file;
	}

    /**
     * 返回已上传的照片总大小
     */
	public long getActualUploadSize() {
		return actualUploadSize;
	}

	public UploadOptions getParams() {
		return params;
	}

    /**
     * 返回照片上传到的相册的ID
     */
	public long getAlbumId() {
		return albumId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UploadCommand other = (UploadCommand) obj;
		if (!getQueue().equals(other.getQueue()))
			return false;
		if (albumId != other.albumId)
			return false;
		if (file == null) {
			if (other.file != null)
				return false;
		} else if (!file.equals(other.file))
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

	/**
	 * 取消后台上传
	 */
	public void cancel() {
		this.endTime = System.currentTimeMillis();
		// Observers hear CANCLE before the command leaves waitingQueue. The removal is done under
		// the queue's own lock.
		setStatus(UploadStatus.CANCLE);
		
		synchronized(queue.waitingQueue){
			queue.waitingQueue.remove(this);
		}
	}
	
	/**
	 * 开始后台上传
	 */
	public void startUploading() {
		// Resetting both times measures speed from this attempt only, even when a command is
		// restarted.
		this.beginTime = System.currentTimeMillis();
		this.endTime = beginTime;
		setStatus(UploadStatus.UPLOADING);
	}
	
	/**
	 * 后台上传成功
	 */
	public void succeed() {
		this.endTime = System.currentTimeMillis();
		setStatus(UploadStatus.SUCCESS);
	}
	
	public void waitUpload() {
		setStatus(UploadStatus.WAITING);
	}

	public long getSpeed() {
		if(endTime < 0 || endTime == beginTime){
			return -1;
		}
		// Gives integer bytes per millisecond. For example, 500000 bytes over 2000 ms gives 250.
		// Anything under 1 byte/ms gives 0.
		return actualUploadSize / (endTime - beginTime);
	}

	public boolean isFinished() {
		// CANCLE, WAITING and UPLOADING all count as not finished.
		return getStatus() == UploadStatus.SUCCESS
				|| getStatus() == UploadStatus.FAIL;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getQueue().hashCode();
		// Folds the 64-bit album id into 32 bits by XOR-ing its halves, matching the albumId
		// comparison in equals.
		result = prime * result + (int) (albumId ^ (albumId >>> 32));
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		result = prime * result + ((uuid != null) ? uuid.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "UploadCommand [params=" + params + ", file=" + file
				+ ", albumId=" + albumId + ", albumName=" + albumName
				+ ", status=" + status + ", actualUploadSize="
				+ actualUploadSize + ", beginTime=" + beginTime + ", endTime="
				+ endTime + ", errorCode=" + errorCode + ", errMessage="
				+ errorMessage + "]";
	}

}
