/*
 * On any message, places the report container 350 dp above its slot through a negative top margin,
 * then asks the activity to slide it by 250 dp.
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.netease.util.DisplayUtils;

class UploadReportLayoutHandler extends Handler {

	final UploadReportActivity activity;

	UploadReportLayoutHandler(UploadReportActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		RelativeLayout.LayoutParams frameparams = (RelativeLayout.LayoutParams) activity.reportContainer
				.getLayoutParams();
		int topMargin = DisplayUtils.dpToPx(
				activity, -350, false);
		frameparams.topMargin = topMargin;
		activity.reportContainer.setLayoutParams(frameparams);
		// The dp value is converted to pixels for the current display and passed on as a float
		// distance.
		float distance = DisplayUtils.dpToPx(
				activity, 250, false);
		activity.slideView(activity.reportContainer, 0.0F, distance);
	}
}
