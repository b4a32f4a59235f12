/*
 * A LinkedHashMap that evicts its eldest entry once an insertion pushes its size past maxEntries;
 * with access order on, as WeakLruCache builds it, that entry is the least recently used.
 */
package com.netease.cloudalbum.photoManager;

import java.util.LinkedHashMap;
import java.util.Map;

class LruMap extends LinkedHashMap{

    final WeakLruCache owner;
    final int maxEntries;

    LruMap(WeakLruCache owner, int initialCapacity,float loadFactor, boolean accessOrder,int maxEntries){
        super(initialCapacity,loadFactor, accessOrder);
        this.owner = owner;
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxEntries;
    }

}
