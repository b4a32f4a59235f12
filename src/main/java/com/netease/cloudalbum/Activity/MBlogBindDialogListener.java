package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.DialogInterface;

import com.netease.cloudalbum.transaction.ShareParams;

/**
 * Handles the bind prompt: the positive button opens the bind screen for Sina or NetEase, and
 * every button closes the dialog.
 */
final class MBlogBindDialogListener implements android.content.DialogInterface.OnClickListener {
	final MBlogType type;
	final Context context;

	MBlogBindDialogListener(MBlogType type, Context context) {
		this.type = type;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Only these two types map to a share constant; any other type launches nothing.
			if (type == MBlogType.SinaMblog) {
				MBlogBindActivity.launch(context, ShareParams.SHARE_SINA);
			} else if (type == MBlogType.NetEaseMblog) {
				MBlogBindActivity.launch(context, ShareParams.SHARE_NETEASE);
			}
		}

		dialog.dismiss();
	}

}
