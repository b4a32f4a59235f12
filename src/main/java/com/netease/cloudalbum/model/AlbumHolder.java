/*
 * Mutable one-slot container around an Album reference, which is null until setAlbum is called.
 */
package com.netease.cloudalbum.model;

public class AlbumHolder {
    private Album album;

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
