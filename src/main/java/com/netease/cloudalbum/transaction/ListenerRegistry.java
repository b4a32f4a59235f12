/*
 * Keeps a process-wide list of TransactionListeners and sends each result or data item to all of
 * them, choosing the listener method by transaction type. Each dispatch copies the live list into
 * a snapshot under the list's lock, walks the snapshot and then clears it. addListener and
 * removeListener change only the live list, so a listener can register or unregister during a
 * callback without changing the loop in progress.
 */
package com.netease.cloudalbum.transaction;

import java.util.LinkedList;
import java.util.List;

public class ListenerRegistry {

    private static ListenerRegistry instance;
    List listeners = new LinkedList();
    List snapshot = new LinkedList();

    public static ListenerRegistry getInstance() {

        // Created on the first call; later calls return the same object.
        if (instance == null) {

            instance = new ListenerRegistry();
        }

        return instance;
    }

    /**
     * Holds the registry's monitor and then the list's lock, so addListener and removeListener
     * wait while the copy is taken.
     */
    private synchronized void snapshotListeners() {

        snapshot.clear();
        synchronized (listeners) {

            // An empty list leaves the cleared snapshot empty, so the dispatch loop runs zero
            // times.
            if (listeners.size() == 0) {
                return;
            }

            for (TransactionListener listener : (List<TransactionListener>) listeners) {

                snapshot.add(listener);
            }
        }
    }

    private synchronized void clearSnapshot() {

        if (snapshot != null) {

            snapshot.clear();
        }
    }

    void dispatchResult(int id, int type, TransactionResult result) {

        snapshotListeners();
        // Listeners are called in the order they were added, since the LinkedList keeps insertion
        // order.
        for (TransactionListener listener : (List<TransactionListener>) snapshot) {

            // For example, a TYPE_SHARE result goes to onSendError and a TYPE_SYNC result to
            // onRequestDone; a type outside the five constants reaches no listener.
            switch (type) {

                case BaseTransaction.TYPE_REQUEST:
                    listener.onAuthError(id, type, result);
                    break;

                case BaseTransaction.TYPE_SHARE:
                    listener.onSendError(id, type, result);
                    break;

                case BaseTransaction.TYPE_UPLOAD:
                    listener.onUploadError(id, type, result);
                    break;

                case BaseTransaction.TYPE_AUTH:
                    listener.onParseError(id, type, result);
                    break;

                case BaseTransaction.TYPE_SYNC:
                    listener.onRequestDone(id, type, result);
                    break;
            }
        }

        // Clearing drops the listener references until the next dispatch fills the snapshot again.
        clearSnapshot();
    }

    void dispatchObject(int id, int type, Object obj) {

        snapshotListeners();
        for (TransactionListener listener : (List<TransactionListener>) snapshot) {

            switch (type) {

                case BaseTransaction.TYPE_REQUEST:
                    // The cast depends on type: TYPE_REQUEST needs ShareParams, TYPE_SHARE and
                    // TYPE_UPLOAD need ResponseData, TYPE_AUTH needs ItemState, and TYPE_SYNC
                    // ignores obj.
                    listener.onTaskStarted(id, type, (ShareParams) obj);
                    break;

                case BaseTransaction.TYPE_SHARE:
                    listener.onDataReceived(id, type, (ResponseData) obj);
                    break;

                case BaseTransaction.TYPE_UPLOAD:
                    listener.onResponse(id, type, (ResponseData) obj);
                    break;

                case BaseTransaction.TYPE_AUTH:
                    listener.onStatusChanged(id, type, (ItemState) obj);
                    break;

                case BaseTransaction.TYPE_SYNC:
                    listener.onComplete(id, type);
                    break;
            }
        }

        clearSnapshot();
    }

    public void addListener(TransactionListener listener) {

        synchronized (listeners) {

            // contains compares with equals, so a listener equal to one already present is not
            // added again.
            if (!listeners.contains(listener)) {

                listeners.add(listener);
            }
        }
    }

    public void removeListener(TransactionListener listener) {

        synchronized (listeners) {
            // Removing a listener that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

}
