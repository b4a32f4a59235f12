package com.netease.cloudalbum.update;

import android.os.Parcel;

/**
 * Progress of an update download as ProgressInfoCreator rebuilds it from a Parcel; it carries no
 * fields.
 */
public class ProgressInfo {

	ProgressInfo(Parcel parcel) {
	}
}
