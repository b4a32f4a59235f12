/*
 * Fans transaction callbacks out to every registered ServiceCallbackBase. Each callback first
 * copies the listener list into snapshot, posts to the copy and then empties it. Because every
 * public method is synchronized on the dispatcher, a listener that adds or removes listeners while
 * being called does not change the list being iterated. Progress is forwarded only when its type
 * is ResultCodes.SUCCESS. Results are forwarded for every code, with a message text attached.
 */
package com.netease.cloudalbum.service;

import com.netease.cloudalbum.app.ErrorMessages;
import com.netease.log.Logger;
import com.netease.transaction.TransactionCallback;
import com.netease.util.AlbumUtils;

import java.util.LinkedList;
import java.util.List;

public class ListenerDispatcher implements TransactionCallback {
    List listeners;
    List snapshot;

    /**
     * Rebuilds snapshot from listeners, creating it on first use, and leaves it empty when no
     * listener is registered.
     */
    private synchronized void snapshotListeners() {
        if (null == snapshot) {
            snapshot = new LinkedList();

        }
        snapshot.clear();
        if (null == listeners || listeners.size() == 0) {
            return;
        }
        ServiceCallbackBase cb = null;
        for (Object t : listeners) {
            cb = (ServiceCallbackBase) t;
            snapshot.add(cb);
        }
    }

    private void clearSnapshot() {
        if (null != snapshot) {
            snapshot.clear();
        }
    }

    @Override
    public synchronized void onProgress(int type, int tid, int progress,
            Object data) {
        // Progress of any other type is dropped without reaching listeners.
        if (ResultCodes.SUCCESS == type) {
            snapshotListeners();
            for (Object t : snapshot) {
                ServiceCallbackBase cb = (ServiceCallbackBase) t;
                cb.postCallbackObject(tid, progress, data);
            }
            clearSnapshot();
        }
    }

    public synchronized void addListener(ServiceCallbackBase listener) {
        if (listeners == null)
            listeners = new LinkedList();
        // A listener already present is moved to the end, so it is never held twice and is called
        // after the others.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        listeners.add(listener);
    }

    @Override
    public synchronized void onResult(int code, int tid, int type, Object data) {
        Logger.error("onTransactionError errCode", "errCode = " + code);
        String errMsg = ErrorMessages.getErrorMessage(code);
        // The text comes from the code table first; if that is empty and data is a String, data is
        // used. For example, a code with no table entry and data "timeout" posts "timeout".
        if (AlbumUtils.isEmpty(errMsg) && data instanceof String) {
            errMsg = (String) data;
        }
        snapshotListeners();
        for (Object t : snapshot) {
            ((ServiceCallbackBase) t).postCallback(tid, type, code, errMsg);
        }
        clearSnapshot();
    }

    public synchronized void removeListener(ServiceCallbackBase listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
