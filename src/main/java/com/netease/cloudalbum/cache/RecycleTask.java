/*
 * AsyncTask that sleeps for a given delay on a background thread and then passes its map of
 * bitmaps to its owning BitmapQueueCache's recycleAll, which recycles the bitmaps and empties the
 * map.
 */
package com.netease.cloudalbum.cache;

import android.os.AsyncTask;

import com.netease.util.AlbumUtils;

import java.util.Map;

class RecycleTask extends AsyncTask<Void, Void, Void> {

	private Map bitmaps;
	/**
	 * The five-second default is overwritten by the only constructor.
	 */
	private long delayMs = 5 * 1000;
	final BitmapQueueCache owner;

	public RecycleTask(BitmapQueueCache owner, long delayMs, Map bitmaps) {
		this.owner = owner;
		this.delayMs = delayMs;
		this.bitmaps = bitmaps;
	}


	@Override
	protected Void doInBackground(Void... params) {
		AlbumUtils.sleepQuietly(delayMs);
		owner.recycleAll(bitmaps);
		return null;
	}
	
}
