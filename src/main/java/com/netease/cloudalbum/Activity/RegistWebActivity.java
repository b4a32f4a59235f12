/*
 * Shows the account registration page in a WebView. onCreate sets the title and passes a
 * RegistWebClickListener to showMenu. It then configures UTF-8 text, JavaScript, password saving
 * off and a RegistWebViewClient before loading the page. The back key steps through the page
 * history before leaving.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.cloudalbum.R;

/**
 * 注册页面
 *
 */
public class RegistWebActivity extends ActivityBase {
	private WebView webView;

	public static void start(Context context) {
		context.startActivity(new Intent(context, RegistWebActivity.class));
	}
	
	@Override
	public void onBackPressed() {
		// The null check covers a back press before the view is found; once the history is used
		// up, the default handling closes the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.regist_webview);
		setTitle(R.string.regist_account);
		showMenu((ViewGroup) contentView, 0, 18,
				getString(R.string.regist_account), true, null,
				new RegistWebClickListener(this), null);
		// 初始化界面
		webView = (WebView) findViewById(R.id.regist_page);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setSavePassword(false);

		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new RegistWebViewClient(this));
		webView.requestFocus();
		// 注册页面链接
		webView.loadUrl("https://reg.photoservice.example/reg/regClient.jsp?product=cloudalbum&url=");
	}

}
