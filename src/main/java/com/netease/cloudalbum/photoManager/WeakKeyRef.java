/*
 * A weak reference to a cached value that also keeps its map key, so a collected entry can be
 * found and removed by key.
 */
package com.netease.cloudalbum.photoManager;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakKeyRef extends WeakReference{
    Object key;

    public WeakKeyRef(Object key, Object value, ReferenceQueue refQueue){
        super(value,refQueue);
        this.key = key;
    }
}
