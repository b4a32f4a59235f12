/*
 * Takes the results of a binding task and steps MBlogBindActivity through authorization. Progress
 * 2 delivers an OAuth handler, and its authorize URL is opened either in the system browser or in
 * the activity's WebView. Progress 5 reports success and closes the activity. Any task result is
 * treated as a failure: it shows the result's message and closes.
 */
package com.netease.cloudalbum.Activity;

import android.content.Intent;
import android.net.Uri;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.transaction.CallbackDispatcher;
import com.netease.cloudalbum.transaction.ShareParams;
import com.netease.cloudalbum.transaction.TransactionResult;

class MblogBindCallback extends CallbackDispatcher {
	final MBlogBindActivity activity;

	MblogBindCallback(MBlogBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskResult(int taskType, int clientId, TransactionResult result) {
		// The failure toast is the localized failure text, then a colon, then result.message.
		String failure = activity.getResources().getString(R.string.user_setting_weibo_failture_text);
		failure += ": " + result.message;
		activity.showToast(failure, true);
		activity.finish();
	}

	@Override
	public void onTaskData(int taskType, int clientId, Object data) {
		ShareParams param = (ShareParams) data;
		if (param.getProgress() == 2) {
			activity.updateViewVisibility(true, true);
			// The handler is stored on the activity so that MblogWebViewClient can later compare
			// page URLs with its callbackUrl. A null handler aborts the bind.
			activity.oauthHandler = param.getCallback();
			if (activity.oauthHandler == null) {
				activity.showToast(R.string.user_setting_weibo_failture_text, true);
				activity.finish();
			} else {
				// 使用系统浏览器进行授权
				if (activity.bindType == ShareParams.SHARE_NETEASE && activity.isSdkBelow8()) {
					// With the NetEase bind type and isSdkBelow8, authorization runs in the
					// com.android.browser app rather than the WebView. oauthStarted records that
					// the flow left the app.
					Uri uri = Uri.parse(activity.oauthHandler.authorizeUrl);
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					activity.oauthStarted = true;
				} else {
					// Otherwise the authorize page loads in the embedded WebView, where
					// MblogWebViewClient intercepts the callback URL.
					activity.webView.loadUrl(activity.oauthHandler.authorizeUrl);
				}
			}
		} else if (param.getProgress() == 5) {
			activity.showToast(R.string.user_setting_weibo_successfully_text, true);
			activity.finish();
		} else {
			// Progress values other than 2 and 5 are intermediate steps that only change view
			// visibility.
			activity.updateViewVisibility(true, false);
		}
	}
}
