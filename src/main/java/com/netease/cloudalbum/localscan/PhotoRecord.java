/*
 * Plain holder for one local photo file, its owning account, creation time and upload flag.
 */
package com.netease.cloudalbum.localscan;

import java.io.File;

public class PhotoRecord {
    private File file;
    private String account;
    private long createTime;
    private boolean uploaded;
    
    /**
     * The file can be replaced later with setFile; account stays null and createTime 0 until they
     * are set.
     */
    public PhotoRecord(File file){
        super();
        this.file = file;
    }
    
    public String getAccount() {
        return account;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setFile(File file) {
        this.file = file;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
    // bean getters and setters
    public long getCreateTime(){
        return createTime;
    }
    public boolean fileExists(){
        // Tolerates a null file, unlike getAbsolutePath and getFileName, which dereference it.
        return file != null && file.exists();
    }
    public File getFile(){
        return file;
    }
    public String getAbsolutePath(){
        return file.getAbsolutePath();
    }
    public String getFileName(){
        return file.getName();
    }
    public boolean isUploaded(){
        return uploaded;
    }

    
    
    
}
