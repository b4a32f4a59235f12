/*
 * One upload job extending BaseModel. It holds the file path and name, total sizeBytes,
 * uploadedBytes, a progress int, a target uploadUrl, priority, retryCount, checksum, state, and an
 * error code and message. All fields are independent, and each setter stores its value with no
 * check. Error details are split across errorCode and errorMessage, and setting one leaves the
 * other as it was.
 */
package com.netease.cloudalbum.model;

public class UploadTask extends BaseModel {
    private long sizeBytes;

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
    private long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
    private String filePath;
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }


    public String getFilePath() {
        return filePath;
    }
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
    /**
     * Not compared with sizeBytes, so any long is stored.
     */
    private long uploadedBytes;

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }
    private String uploadUrl;

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
    /**
     * Not derived. With uploadedBytes 512 and sizeBytes 1024, nothing here turns those into 50. No
     * 0 to 100 range is enforced either.
     */
    private int progress;

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
    /**
     * Any int; no ordering rule is defined in this class.
     */
    private int priority;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
    /**
     * Stored as given; nothing here computes it from the file at filePath.
     */
    private String checksum;

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public int getPriority() {
        return priority;
    }
    /**
     * Starts at 0. No limit is enforced, and nothing here increments it.
     */
    private int retryCount;
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    public int getRetryCount() {
        return retryCount;
    }
    private String errorMessage;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * An int code with no named values here.
     */
    private int state;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
    /**
     * Starts at 0, so a 0 cannot be told apart from a code that was never set.
     */
    private int errorCode;
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getChecksum() {
        return checksum;
    }
}
