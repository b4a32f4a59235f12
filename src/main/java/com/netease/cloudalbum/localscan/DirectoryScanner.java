/*
 * Lists each directory's media files from an iterable and hands non-empty listings to a callback,
 * optionally throttled. Pausing makes the controlling thread hold a ReentrantLock, which the scan
 * loop takes before each directory. Because that lock belongs to the thread that locked it, pause,
 * resume and cancel must come from one thread other than the scanning one.
 */
package com.netease.cloudalbum.localscan;

import com.netease.http.util.ArrayUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DirectoryScanner {
    // ~ fields
    private static final FileFilter MEDIA_FILTER = new MediaFileFilter();
    private final Lock lock = new ReentrantLock();
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;
    private boolean throttled = false;
    private int throttleCounter = 0;

    private final DirectoryScanCallback callback;

    public DirectoryScanner(DirectoryScanCallback callback) {
        this.callback = callback;
    }


    
    /**
     * When throttled, sleeps 100 ms after every 20th directory processed; for example, 60
     * directories add three sleeps, about 300 ms.
     */
    private void throttle() throws InterruptedException {
        if (throttled) {
            throttleCounter++;
            if (throttleCounter % 20 == 0) {
                Thread.sleep(100);
            }
        }
    }

    public synchronized void cancel() {
        if (cancelled) {
            return;
        }
        
        cancelled = true;
        // Unlocking lets a scan blocked on the pause lock go on. It finishes the directory it was
        // about to handle, then sees cancelled and ends with onScanEnd.
        if (paused) {
            lock.unlock();
        }
        paused = false;
    }
    
    public void scan(Iterable dirs) {
        callback.onScanStart(dirs);
        for (Iterator iterator = dirs.iterator(); !cancelled && iterator.hasNext();) {

            lock.lock();
            try {
                File dir = (File) iterator.next();
                if (dir == null) {
                    continue;
                }
                
                File[] files = dir.listFiles(MEDIA_FILTER);
                if (ArrayUtils.isNotEmpty(files)) {
                    try {
                       callback.onDirScanned(dir, files); 
                    } catch (Exception e) {
                        callback.onScanError(dir,files, e);
                    }
                }

                try {
                    // An interrupt during the throttle sleep ends the scan at once, without
                    // calling onScanEnd.
                    throttle();
                } catch (InterruptedException e) {
                    // FIXME 详细处理status和resume的逻辑,这里调用interrupted?
                    return;
                }
            } finally {
                lock.unlock();
            }
            
        }
        
        callback.onScanEnd(dirs);
    }

    public void setThrottled(boolean throttled) {
        this.throttled = throttled;
        this.throttleCounter = 0;
    }
    
    public synchronized void pause() {
        if (cancelled || paused) {
            return;
        }
        
        paused = true;
        // Waits for the directory the scan is handling, since the loop holds this lock meanwhile.
        lock.lock();
    }

    public synchronized void resume() {
        if (paused) {
            lock.unlock();
        }
        paused = false;
    }

}
