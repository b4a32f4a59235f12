/*
 * Routes each upload result from the service to the observer registered for the upload's type.
 * owner.removePending maps the transaction id to that type, and the type picks the observer from
 * the owner's observers map. A result with no observer is dropped.
 */
package com.netease.cloudalbum.upload;

import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.service.ServiceCallbackBase;

/**
 * Hands each upload result (callback 10) to the observer of the upload's type.
 */
class UploadResultListener extends ServiceCallbackBase {
    final UploadManager owner;

    UploadResultListener(UploadManager owner) {
        this.owner = owner;
    }

    private TypedUploadObserver observerOf(int transId) {
        // This runs before the null check, so the pending entry is looked up and passed to
        // removePending even when no observers map exists.
        int type = owner.removePending(transId);
        if (owner.observers == null) {
            return null;
        }
        // The map is read under a lock on itself.
        synchronized (owner.observers) {
            return (TypedUploadObserver) owner.observers.get(type);
        }
    }

    @Override
    public void onEvent10(int transId, AlbumDetail detail) {
        TypedUploadObserver observer = observerOf(transId);
        if (observer != null) {
            observer.onEvent10(transId, detail);
        }
    }

    @Override
    public void onEvent10(int transId, int errorCode, String errMsg) {
        TypedUploadObserver observer = observerOf(transId);
        if (observer != null) {
            observer.onEvent10(transId, errorCode, errMsg);
        }
    }
}
