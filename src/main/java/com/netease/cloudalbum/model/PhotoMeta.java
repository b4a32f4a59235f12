/*
 * File and capture details for a photo: fileSize, filePath, cameraModel, lensModel, software and
 * gpsInfo. The four text fields about camera, lens, software and GPS start as empty strings, while
 * filePath starts as null. Readers therefore need a null check only for filePath, unless a setter
 * has been given null.
 */
package com.netease.cloudalbum.model;

public class PhotoMeta {
    private long fileSize;
    private String filePath;

    public long getFileSize() {
        return fileSize;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getCameraModel() {
        return cameraModel;
    }
    /**
     * Empty-string defaults let callers call length or equals on a fresh instance without a null
     * check.
     */
    private String cameraModel = "";
    private String lensModel = "";

    public void setLensModel(String lensModel) {
        this.lensModel = lensModel;
    }

    public String getLensModel() {
        return lensModel;
    }
    private String software = "";

    public void setSoftware(String software) {
        this.software = software;
    }
    /**
     * Held as one String; nothing here parses it into coordinates.
     */
    private String gpsInfo = "";

    public String getSoftware() {
        return software;
    }

    public void setGpsInfo(String gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    public String getGpsInfo() {
        return gpsInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
