/*
 * Prints every event a FileObserver reports on a path to standard output, with an extra blank line
 * before close-after-write and delete events.
 */
package com.netease.cloudalbum.localscan;

import android.os.FileObserver;

/**
 * 打印目录事件的观察者
 */
public class FileEventLogger extends FileObserver {
    public FileEventLogger(String path) {
        super(path);
    }

    public void onEvent(int event, String path) {

        switch (event) {
        case FileObserver.CLOSE_WRITE:
        case FileObserver.DELETE:
            System.out.println();
            break;

        }
        System.out.println("path=" + path + ",event = " + event);
    }
}
