/*
 * Holds one local album directory and its scan data, and derives its photo list and cover image
 * from the directory on disk. Identity rests on albumId alone: equals and hashCode ignore every
 * other field, so two unsaved albums with the default id of 0 are equal. The cover is computed
 * lazily from the newest photo and then cached until clearCover is called.
 */
package com.netease.cloudalbum.localscan;

import android.graphics.Bitmap;

import com.netease.http.util.ArrayUtils;

import java.io.File;

public class LocalAlbum {
    private long albumId;
    
    private File dir;
    private long size;
    private String name;         // 目录名称
    private int photoCount;   // 图片数量
    private long lastModifiedTime; // 修改时间
    
    private File coverFile;
    private boolean inWhiteList; // 判断该目录是否为白名单
    private boolean autoBackup; // 是否自动备份
    private Bitmap thumbnail = null;
    
    public LocalAlbum() {
    }
    
    public void clearCover() {
        coverFile = null;
    }
    
    public void setPhotoCount(int imageCount) {
        this.photoCount = imageCount;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setThumbnail(Bitmap bitmap) {
        this.thumbnail = bitmap;
    }

    public void setDir(File dir) {
        // A null directory is ignored and leaves the previous value in place; otherwise a new File
        // built from the absolute path is stored.
        if(dir != null)
            this.dir = new File(dir.getAbsolutePath());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAutoBackup(boolean isAutoBackup) {
        this.autoBackup = isAutoBackup;
    }

    public File getCoverFile() {
        
        File file = null;
        
        // A cached cover is returned without touching the disk.
        if(coverFile != null){
            file = coverFile;
        }else{

            // 取目录中修改时间最新的图片作为封面
            
            File[] imageFiles = listPhotoFiles();
            if(ArrayUtils.isNotEmpty(imageFiles)){
                for(int i = 0 , length = imageFiles.length; i < length; i ++){
                    File f = imageFiles[i];
                    if(file == null){
                        file = f;
                    }else{
                        // Because the test is <=, among photos with the same modification time the
                        // one later in the listing wins.
                        if(file.lastModified() <= f.lastModified()){
                            file = f;
                        }
                    }
                }
                // The cover is cached only when photos were found; an empty album returns null and
                // is listed again on the next call.
                coverFile = file;
            }
                        
        }

        return file;
        
    }
    
    
    @Deprecated
    public void setSize(long size) {
        this.size = size;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
    
    public boolean isValidDirectory(){
        // Hidden directories count as invalid, so they yield no photos.
        return dir != null && dir.isDirectory() && !dir.isHidden();
    }
    
    public File[] listPhotoFiles(){
        File[] files = new File[0];     // imple null object pattern
        if(isValidDirectory()){
            files = dir.listFiles(new MediaFileFilter());
        }
        // Never returns null: an invalid directory or a failed listing gives an empty array.
        return files == null ? new File[0] : files;
    }

    public boolean isAutoBackup() {
        return autoBackup;
        
    }


    
    @Override
    public boolean equals(Object obj){
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        if(getClass() != obj.getClass()){
            return false;
        }
        
        LocalAlbum other= (LocalAlbum)obj;
        if(albumId != other.albumId){
            return false;
        }
        
        return true;
        
    }

    public boolean isInWhiteList() {
        return inWhiteList;
    }

    public long getAlbumId() {
        return albumId;
    }

    public File getDir() {
        return dir;
    }

    @Deprecated
    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public Bitmap getThumbnail() {
        // A recycled bitmap is dropped, so callers never receive one.
        if(thumbnail != null && thumbnail.isRecycled()){
            thumbnail = null;    
        }
        return thumbnail;
    }
    
    @Override
    public int hashCode(){
        // Same hash as Long.hashCode plus 31, consistent with equals; for albumId 5 this is 5 ^ 0
        // + 31 = 36.
        return (int)(albumId ^ (albumId >>> 32)) + 31;
    }
    

    @Override
    public String toString() {
        return "LocalAlbum [id=" + albumId + ", dir=" + dir + ", size=" + size
                + ", name=" + name + ", photoCount=" + photoCount
                + ", lastModifiedTime=" + lastModifiedTime + ", inWhiteList=" + inWhiteList
                + ", isAutoBackup=" + autoBackup + "]";
    }

    
    
    
    
}
