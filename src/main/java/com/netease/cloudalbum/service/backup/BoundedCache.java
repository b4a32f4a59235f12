/*
 * Remembers recently seen keys with the time each was stored, as a singleton capped at 20 entries
 * plus 15 slack. AutoBackupManager.enqueue checks contains to skip paths recorded here. Adding a
 * new key can trigger eviction, which removes the oldest keys by timestamp.
 */
package com.netease.cloudalbum.service.backup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BoundedCache {
	public static final BoundedCache INSTANCE = new BoundedCache(600 / 30);
	private static final int EXTRA_CAPACITY = 15;
	private final int maxSize;
	private final Map entries;

	private BoundedCache(int maxSize) {
		this.maxSize = maxSize;
		this.entries = new HashMap();
	}

	// Drops the oldest entries once the cache grows past maxSize plus slack.
	private synchronized void evictOldest() {
		// Example with maxSize 20: eviction starts when a 36th entry arrives. It removes 36 - 20 =
		// 16 oldest entries and leaves 20.
		if (this.entries.size() > this.maxSize + 15) {
			int remove = this.entries.size() - this.maxSize;
			List trms = new LinkedList();
			Iterator it = this.entries.entrySet().iterator();

			// trms stays sorted oldest first and holds at most remove entries. Each entry goes in
			// before the first newer one, and the newest is dropped on overflow. After the scan,
			// trms holds exactly the entries to delete.
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				int insertPos = 0;

				Iterator e;
				for (e = trms.iterator(); e.hasNext()
						&& ((Long) ((CacheEntry) e.next()).timestamp)
								.longValue() < ((Long) entry.getValue())
								.longValue(); ++insertPos) {
					;
				}

				if (insertPos < trms.size()) {
					trms.add(insertPos, new CacheEntry(this, entry.getKey(),
							entry.getValue()));
				} else if (trms.size() < remove) {
					trms.add(new CacheEntry(this, entry.getKey(), entry
							.getValue()));
				}

				if (trms.size() > remove) {
					trms.remove(remove);
				}
			}

			it = trms.iterator();

			while (it.hasNext()) {
				CacheEntry oldest = (CacheEntry) it.next();
				this.entries.remove(oldest.key);
			}
		}
	}

	public synchronized void clear() {
		this.entries.clear();
	}

	/**
	 * Returns true when the key was new. An existing key keeps its original timestamp.
	 */
	public synchronized boolean addIfAbsent(Object key) {
		if (key == null) {
			return false;
		} else {
			boolean exist = this.entries.containsKey(key);
			if (!exist) {
				this.entries.put(key, Long.valueOf(System.currentTimeMillis()));
				this.evictOldest();
			}
			return !exist;
		}
	}

	/**
	 * Unlike addIfAbsent, returns true when the key already existed, and it refreshes that key's
	 * timestamp.
	 */
	public synchronized boolean put(Object key) {
		boolean exist = false;
		if (key == null) {
			return false;
		} else {
			exist = this.entries.put(key, Long.valueOf(System
					.currentTimeMillis())) != null;
			if (!exist) {
				this.evictOldest();
			}
			return exist;
		}
	}

	public synchronized void remove(Object key) {
		if (key != null)
			this.entries.remove(key);
	}

	public synchronized boolean contains(Object key) {
		if (key == null) {
			return false;
		} else {
			return this.entries.containsKey(key);
		}
	}
}
