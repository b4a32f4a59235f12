/*
 * Watches page loads in the bind activity's WebView. Finished or failed loads update view
 * visibility. A page whose URL begins with the OAuth handler's callback URL is passed to the
 * activity and replaced with HTML from wrapInHeading.
 */
package com.netease.cloudalbum.Activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.log.Logger;

class MblogWebViewClient extends WebViewClient {

		final MBlogBindActivity activity;

		MblogWebViewClient(MBlogBindActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			activity.updateViewVisibility(false, true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.d("MBlogBindActivity", "MblogClient onPageStarted url: " + url);
			// oauthHandler must already be set when any page starts. MblogBindCallback assigns it
			// before loading the authorize URL.
			if (url.startsWith(activity.oauthHandler.callbackUrl)) {
				activity.updateViewVisibility(true, false);
				activity.handleCallbackUrl(url);
				view.loadDataWithBaseURL(null, MBlogBindActivity.wrapInHeading(""), "text/html", "UTF-8", null);
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			activity.updateViewVisibility(false, true);
		}
	}
