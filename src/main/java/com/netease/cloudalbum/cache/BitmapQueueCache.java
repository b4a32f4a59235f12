/*
 * In-memory least-recently-used cache of decoded bitmaps keyed by path, shared through a lazily
 * created singleton. A HashMap holds the bitmaps, and a LinkedBlockingQueue holds their keys in
 * order of use. getBitmap moves a hit to the tail, and put evicts from the head when the count or
 * tracked size is over its cap. Every access to the map and queue locks on the map. trimDelayed
 * and clear hand bitmaps to recycleAll, trimDelayed through a RecycleTask after a delay.
 */
package com.netease.cloudalbum.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BitmapQueueCache {

	/**
	 * 正常状态
	 */
	private static boolean enabled = true;
	private static final int MAX_CACHE_KB = 10 * 1024;
	/**
	 * put refuses any single bitmap over this many KB, so one entry takes at most about a tenth of
	 * the cache budget.
	 */
	private static final int MAX_BITMAP_KB = 1000;//杜绝缓存超过MAX_CACHE_KB
	private static final int MAX_BITMAP_COUNT = 60;

	/**
	 * Raw collections: the map goes from path String to Bitmap, and the queue holds the same path
	 * Strings with the oldest use first.
	 */
	private Map bitmaps;
	private BlockingQueue keyQueue;

	private static BitmapQueueCache instance = null;
	private static final String TAG = "BitmapQueueCache";

	// 当前的缓存容量=sum(getRowBytes()*getHeight()/1024)
	private int currentSizeKb = 0;
	// 最小缓存多少个就开始回收bitmap
	private int minCountForRecycle = 30;

	public static synchronized BitmapQueueCache getInstance() {
		if (instance == null) {
			instance = new BitmapQueueCache();
		}
		return instance;
	}

	private void init() {
		bitmaps = new HashMap();
		keyQueue = new LinkedBlockingQueue();
	}

	private BitmapQueueCache() {
		init();
	}
	
	/**
	 * Returns null when disabled or on a miss; a hit is moved to the queue tail so it is evicted
	 * last.
	 */
	public Bitmap getBitmap(final String path) {
		if (!enabled) {
			return null;
		}
		synchronized (bitmaps) {
			Bitmap bitmap = (Bitmap) bitmaps.get(path);

			if (bitmap != null) {
				// remove scans the queue linearly, so a hit costs time proportional to the number
				// of cached entries.
				keyQueue.remove(path);
				keyQueue.add(path);
			}
			return bitmap;
		}
	}

	/**
	 * Only ever raises the threshold: with 30 stored, passing 20 keeps 30 and passing 40 sets 40.
	 */
	public void setMinCountForRecycle(int minCountForRecycle) {
		this.minCountForRecycle = Math.max(minCountForRecycle,
				this.minCountForRecycle);
		Log.d(TAG, "minCountForRecycle=" + this.minCountForRecycle);
	}

	public void put(String path, Bitmap bitmap) {
		if (!enabled) {
			return;
		}
		synchronized (bitmaps) {
			// A path already cached is ignored, so the first bitmap stored for it stays; bitmap
			// must be non-null because its size is read next.
			if (bitmaps.get(path) == null) {
				// Size in KB, rounded down: 4096 row bytes times 300 rows gives 1200 KB and is
				// rejected, while 2048 times 300 gives 600 KB and is kept.
				int sizePut = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				if (sizePut > this.MAX_BITMAP_KB) {
					Log.e(TAG, "bitmap cannot cache: sizePut=" + sizePut);
					return;
				}
				bitmaps.put(path, bitmap);
				keyQueue.add(path);

				
					int sizeRemove = 0;
					// Checked after the new entry is added but against the size before it, and at
					// most one entry is evicted per put; for example, the 61st distinct path
					// evicts the least recently used one.
					if (bitmaps.size() > MAX_BITMAP_COUNT
							|| currentSizeKb > MAX_CACHE_KB) {
						Bitmap bitmapTemp = null;
						try {
							// take cannot block here, because the path just added keeps the queue
							// non-empty.
							String keyTemp = (String) keyQueue.take();
							bitmapTemp = (Bitmap) bitmaps.remove(keyTemp);
							if(null == bitmapTemp){
								Log.e(TAG, "remove bitmapTemp is null "+keyTemp);
							}else{
								sizeRemove = bitmapTemp.getRowBytes()
										* bitmapTemp.getHeight() / 1024;
								// The evicted bitmap goes to recycleBitmap only while at least
								// minCountForRecycle entries remain, and recycleBitmap acts only
								// when isRecyclable returns true.
								if (bitmaps.size() >= minCountForRecycle) {
									recycleBitmap(bitmapTemp);
								}
							}

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Net change in tracked KB: the added size minus the evicted entry's size, or
					// minus zero if nothing was evicted.
					currentSizeKb = currentSizeKb + sizePut - sizeRemove;
				
			}
		}
	}

	/**
	 * 返回当前container中位图一共消耗的空间KB
	 */
	public int getSizeKb() {
		synchronized (bitmaps) {
			int size = 0;
			for (Object o : keyQueue) {
				Bitmap b = (Bitmap) bitmaps.get((String) o);
				if (b != null) {
					// Sums raw bytes and divides once, so the result can exceed put's per-bitmap
					// rounding: two 1536-byte bitmaps give 3 here but 1 + 1 = 2 in currentSizeKb.
					size += b.getRowBytes() * b.getHeight();
				}
			}
			return size / 1024;
		}
	}

	// 重要：如果recycle的bitmap再次使用，会产生闪退 invalid bitmap
	public void clear() {
		synchronized (bitmaps) {
			recycleAll(bitmaps);

			keyQueue.clear();
			currentSizeKb = 0;
		}
	}

	/**
	 * 
	 * @param delay
	 *            延迟回收少量bitmap，防止正在加载的被回收的问题
	 */
	public void trimDelayed(long delay) {
		System.gc();
		System.gc();
		// isRecyclable returns false, so the method ends here after the gc requests.
		if (!isRecyclable()) {
			return;
		}
		synchronized (bitmaps) {
			Map bitmapsTemp = new HashMap();
			// Moves the oldest entries out until only minCountForRecycle keys remain, collecting
			// them for delayed recycling.
			while (keyQueue.size() > minCountForRecycle) {
				try {
					String keyTemp = (String) keyQueue.take();
					Bitmap bitmapTemp = (Bitmap) bitmaps.remove(keyTemp);
					if(null != bitmapTemp){
						bitmapsTemp.put(keyTemp, bitmapTemp);
					}else{
						Log.e(TAG, "clear ready bitmap is null "+keyTemp);
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The recycling itself runs later on an AsyncTask thread, after the delay.
			new RecycleTask(this, delay, bitmapsTemp).execute();
			currentSizeKb = keyQueue.size();
		}
	}

	private boolean isRecyclable() {
		return false;
	}

	// 重要：如果recycle的bitmap再次使用，会产生闪退 invalid bitmap
	void recycleAll(Map bitmaps) {
		// Locks the cache map even when given a separate map, as RecycleTask does, so recycling
		// never interleaves with put or getBitmap; the given map is emptied at the end.
		synchronized (this.bitmaps) {
			long start = System.currentTimeMillis();
			Iterator iter = bitmaps.keySet().iterator();
			int count = 0;
			while (iter.hasNext()) {
				String key = (String) iter.next();
				Bitmap b = (Bitmap) bitmaps.get(key);
				if (b != null) {
					recycleBitmap(b);
					count++;
				}else{
					Log.e(TAG, "clear no bitmap! isNull="+(b==null)
							+" isRecycled="+(b==null?null:b.isRecycled())
							+" "+key);
				}
			}

			bitmaps.clear();
		}
		System.gc();
		System.gc();
	}

	/**
	 * Skips bitmaps that are already recycled, so a bitmap reached twice is not recycled again.
	 */
	private void recycleBitmap(Bitmap b) {
		if (!isRecyclable()) {
			return;
		}
		if (!b.isRecycled()) {
			b.recycle();
		}
	}

}
