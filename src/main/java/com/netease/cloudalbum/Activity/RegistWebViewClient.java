/*
 * WebViewClient for RegistWebActivity whose shouldOverrideUrlLoading defers to the base class, so
 * the WebView keeps loading every url itself.
 */
package com.netease.cloudalbum.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * CloudAlbum RegistWebViewClient
 * 
 * @description RegistWebViewClient
 */

class RegistWebViewClient extends WebViewClient {

	RegistWebActivity activity = null;

	RegistWebViewClient(RegistWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
