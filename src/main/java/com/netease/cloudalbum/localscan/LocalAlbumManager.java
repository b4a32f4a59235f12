/*
 * Process-wide entry point that answers album queries from the album DAO and hands status
 * notifiers to a ScanManager built on first use.
 */
package com.netease.cloudalbum.localscan;

import android.content.Context;

import java.util.List;

public final class LocalAlbumManager implements AlbumProvider {
	
    public static final int REQUEST_CODE = 9001;
    private final AlbumDao albumStore;
    private final ScanManager scanner;
    private static LocalAlbumManager instance;
    
    
    private LocalAlbumManager(Context ctx) {
        albumStore = LocalAlbumDao.getInstance();
        scanner = new ScanManager(albumStore , ctx);
    }

    public static LocalAlbumManager getInstance(Context ctx){
        // The context is used only on the first call; later calls return the existing instance,
        // whatever context they pass.
        if(instance == null){
            instance = new LocalAlbumManager(ctx);
        }
        return instance;
    }


    @Override
    public List listAlbums() {
        return albumStore.getWhitelisted();
    }

    @Override
    public void addListener(ScanStatusNotifier handler) {
        // Wraps the notifier in a one-element array for the scan manager's queue.
        scanner.enqueue(new ScanStatusNotifier[]{handler});
    }
    
    public ScanStatusNotifier getNotifier(){
        return scanner.getCurrentTask();
    }
    
    @Override
    public List listScanResults(){
        return albumStore.getAllAlbums();
    }
    @Override
    public int getAlbumCount() {
        return albumStore.getAllAlbumCount();
    }
    public void rescan() {
        albumStore.clearCache();
    }

}
