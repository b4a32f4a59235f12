/*
 * Orders photo records newest first by timestamp. It returns -1 when the first is later, 1 when it
 * is earlier, and 0 when they are equal. For example, 200 against 100 gives -1.
 */
package com.netease.cloudalbum.Activity;

import com.netease.cloudalbum.view.StateRecord;

import java.util.Comparator;

class PhotoItemComparator implements Comparator<StateRecord> {

	final PhotoListActivity activity;

	PhotoItemComparator(PhotoListActivity activity) {
		this.activity = activity;
	}

	public int compareByTime(StateRecord s1, StateRecord s2) {
		int result = 0;
		long t1 = s1.getTimestamp();
		long t2 = s2.getTimestamp();
		if (t1 > t2) {
			result = -1;
		} else if (t1 < t2) {
			result = 1;
		} else {
			result = 0;
		}
		return result;
	}

	@Override
	public int compare(StateRecord s1, StateRecord s2) {
		return compareByTime(s1, s2);
	}

}
