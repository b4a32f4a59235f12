/*
 * Runs on its own thread and asks the activity to load a thumbnail for each album in the list it
 * was given, one after another.
 */
package com.netease.cloudalbum.Activity;

import java.util.Iterator;
import java.util.List;

import com.netease.cloudalbum.localscan.LocalAlbum;

class AlbumListScanThread extends Thread {

    final AlbumListLoadTask task;
    final List albums;

    AlbumListScanThread(AlbumListLoadTask albumlistloadtask, List list) {
        task = albumlistloadtask;
        albums = list;
    }

    @Override
    public void run() {
        LocalAlbum localalbum;
        // The for-update clause calls loadThumbnail after each element is read, so albums are
        // processed in list order.
        for(Iterator iterator = albums.iterator(); iterator.hasNext(); task.albumListActivity.loadThumbnail(localalbum))
            localalbum = (LocalAlbum)iterator.next();

    }
}
