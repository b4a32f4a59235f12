/*
 * Pairs a cache key with its timestamp while BoundedCache ranks entries for eviction.
 */
package com.netease.cloudalbum.service.backup;

class CacheEntry {
	public Object key;
	public Object timestamp;
	final BoundedCache cache;

	CacheEntry(BoundedCache outer, Object key, Object objTime) {
		this.cache = outer;
		this.key = key;
		this.timestamp = objTime;
	}

}
