/*
 * A two-tier cache. An LruMap holds strong references to the most recent entries, up to cacheSize,
 * while a HashMap holds a weak reference to every value put, so an evicted value stays reachable
 * until the garbage collector clears it. Every public method is synchronized, and get and put
 * first purge the cleared references queued on refQueue.
 */
package com.netease.cloudalbum.photoManager;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class WeakLruCache {

    private final HashMap weakMap;

    private ReferenceQueue refQueue;

    private final HashMap lruMap;

    @SuppressWarnings("rawtypes")
    public WeakLruCache(final int cacheSize){
        this.weakMap = new HashMap();
        refQueue = new ReferenceQueue();

        lruMap = new LruMap(this, 16, 0.75f, true, cacheSize);
    }

    /**
     * 清除已被回收的引用
     */
    private void expungeStale() {
        WeakKeyRef sv;
        while ((sv = (WeakKeyRef) refQueue.poll()) != null) {
            // Removes the mapping only while it still holds this reference, so a newer put for the
            // same key survives.
            if (weakMap.get(sv.key) == sv) {
                weakMap.remove(sv.key);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized Object get(Object key) {
        expungeStale();

        // Strong tier first; on a miss the weak tier may still yield null if the value was
        // collected.
        Object v = lruMap.get(key);
        if (v == null) {
            WeakKeyRef ref = (WeakKeyRef) weakMap.get(key);
            if (ref == null){
                v = null;
            }else{
                v = ref.get();
            }
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    public synchronized Object put(Object key, Object value) {
        expungeStale();
        lruMap.put(key, value);

        // Returns the value previously stored under the key, or null if there was none or it was
        // collected.
        WeakKeyRef ret = (WeakKeyRef) weakMap.put(key, new WeakKeyRef(key, value, refQueue));
        if (ret == null){
            return null;
        }
        return ret.get();
    }

    public synchronized void clear() {
        lruMap.clear();
        weakMap.clear();
        // References from the old entries may still be enqueued later; a new queue keeps them out
        // of expungeStale.
        refQueue = new ReferenceQueue();
    }
}
