/*
 * Timer callback that makes its owning CheckIntervalTransaction send one ping when its delay runs
 * out.
 */
package com.netease.cloudalbum.im.event;

import android.util.Log;

import com.netease.http2.Task;

class CheckIntervalTimerTask implements Task {

	final CheckIntervalTransaction owner;

	CheckIntervalTimerTask(CheckIntervalTransaction aOwner) {
		owner = aOwner;
	}

	@Override
	public void run() {
		Log.v("CheckIntervalTransaction", "runTimerTask");
		owner.sendEcho();
	}

}
