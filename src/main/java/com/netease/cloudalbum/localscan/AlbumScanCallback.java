/*
 * Turns each scanned directory into a stored album record. It looks up an existing album by path
 * or creates a new one, refreshes its directory, name, modification time and photo count, and
 * saves it through the album DAO.
 */
package com.netease.cloudalbum.localscan;

import android.annotation.SuppressLint;

import java.io.File;

/**
 * 相册扫描回调
 *
 */
class AlbumScanCallback extends DirectoryScanCallback {
    private final AlbumDao albumStore;

    AlbumScanCallback(AlbumDao albumDb) {
        this.albumStore = albumDb;
    }

    @SuppressLint("DefaultLocale")
    private LocalAlbum findAlbum(File dir) {
        // Tries the exact absolute path first, then the lowercased form, so a record stored under
        // a lowercased path is still matched.
        LocalAlbum album = albumStore.findByPath(dir.getAbsolutePath());
        if (album == null) {
            album = albumStore.findByPath(dir.getAbsolutePath().toLowerCase());
        }
        return album;
    }

    protected void saveAlbum(LocalAlbum album) {
        albumStore.saveAlbum(album);
    }

    /**
     * 扫描到相册触发该callback
     * @param dir 相册目录
     * @param files 相册下的文件
     */
    public void onDirScanned(File dir, File[] files) {
        LocalAlbum album = findAlbum(dir);
        if (album == null) {
        	album = new LocalAlbum();
        }
        album.setDir(dir);
        album.setName(dir.getName());
        album.setLastModifiedTime(dir.lastModified());
        album.setPhotoCount(files.length);        
        saveAlbum(album);
    }

}
