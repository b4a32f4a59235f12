/*
 * Holds an index with cached and finished flags, which start false; ListenerRegistry passes it to
 * onStatusChanged as TYPE_AUTH data.
 */
package com.netease.cloudalbum.transaction;

public class ItemState {
	private int index;
	private boolean cached;
	private boolean finished;

	public ItemState(int index) {

		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setCached(boolean cached) {

		this.cached = cached;
	}

	public void setFinished(boolean finished) {

		this.finished = finished;
	}

	public boolean isCached() {

		return cached;
	}

	public boolean isFinished() {

		return finished;
	}
}
