/*
 * Reports an upload's int state, an uploadedBytes count and a raw failures list. The list is null
 * until setFailures is called and is held by reference, so later changes the caller makes to that
 * list appear through getFailures.
 */
package com.netease.cloudalbum.model;

import java.util.List;

public class UploadStatus {
    private int state;
    /**
     * Separate from UploadTask's uploadedBytes; the two are never synchronized.
     */
    private long uploadedBytes;
    private List failures;

    public List getFailures() {
        return failures;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public void setFailures(List failures) {
        this.failures = failures;
    }

    public int getState() {
        return state;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }
}
