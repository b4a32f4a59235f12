/*
 * Tracks one scan's progress for a given AlbumListType and broadcasts start, album-updated and
 * done messages to registered Android Handlers. Each message carries the policy's value in arg1,
 * and album updates also carry the LocalAlbum in obj. The started and finished flags are set
 * before the handlers are told. persistent is only stored, for callers to read.
 */
package com.netease.cloudalbum.localscan;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class ScanStatusNotifier {
    /* constants */
    public static final int MSG_SCAN_START = 2001;

    public static final int MSG_SCAN_DONE = 2002;
    public static final int MSG_ALBUM_UPDATED = 2003;

    /* fields */
    private final LinkedHashSet handlers = new LinkedHashSet();
    private boolean finished = false;
    private boolean started = false;

    private boolean persistent = false;
    final AlbumListType policy;

    public ScanStatusNotifier(AlbumListType policy) {
        // Defaults to a non-persistent notifier with no handlers.
        this(policy, false);
    }

    public ScanStatusNotifier(AlbumListType policy, Handler handler) {
        this(policy);
        addHandler(handler);
    }

    public ScanStatusNotifier(AlbumListType policy, Handler handler, boolean persistent) {
        this(policy, persistent);
        addHandler(handler);
    }

    public ScanStatusNotifier(AlbumListType policy, boolean persistent) {
        this.policy = policy;
        this.persistent = persistent;
    }

    public void addHandler(Handler handler) {
        // A null handler is accepted, but the notify methods then throw when they reach it.
        handlers.add(handler);
    }

    public void notifyAlbumUpdated(LocalAlbum album) {
        Iterator iter = handlers.iterator();
        while (iter.hasNext()) {
            Handler handler = (Handler) iter.next();
            Message msg = handler.obtainMessage(MSG_ALBUM_UPDATED);
            msg.arg1 = policy.getValue();
            msg.obj = album;
            msg.sendToTarget();
        }
    }
    
    public boolean isPersistent() {
        return persistent;
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    public AlbumListType getPolicy() {
        return policy;
    }

    public void notifyScanStart() {
        // started stays true once set; nothing in this class resets it or finished.
        started = true;
        Iterator iter = handlers.iterator();
        while (iter.hasNext()) {
            Handler handler = (Handler) iter.next();
            Message msg = handler.obtainMessage(MSG_SCAN_START);
            msg.arg1 = policy.getValue();
            msg.sendToTarget();
        }
    }

    public void notifyScanDone() {
        finished = true;
        Iterator iter = handlers.iterator();
        while (iter.hasNext()) {
            Handler handler = (Handler) iter.next();
            Message msg = handler.obtainMessage(MSG_SCAN_DONE);
            msg.arg1 = policy.getValue();
            msg.sendToTarget();
        }
    }

}
