/*
 * Shows the password reset web page in a WebView with JavaScript on; back presses step through the
 * page history before the activity closes.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.cloudalbum.R;

public class ForgetPasswordWebActivity extends ActivityBase {
	private WebView webView;

	private String resetUrl = "https://account.example/reg/reg_mob2_retake_pw.jsp";

	public static void start(Context context) {
		context.startActivity(new Intent(context, ForgetPasswordWebActivity.class));
	}

	/**
	 * Looks the WebView up by id, so it needs the forget_password layout to be set already.
	 */
	private void setupWebView() {
		webView = (WebView) findViewById(R.id.forget_password_page);
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebViewClient(new ForgetPasswordWebViewClient(this));
		webView.loadUrl(resetUrl);
	}

	@Override
    public void onBackPressed(){
        if(webView != null && webView.canGoBack()){
            webView.goBack();
        } else{
            super.onBackPressed();
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        // Title is the find_password string; contentView is the base-class root view, used after
        // setContentView.
        showMenu((ViewGroup)contentView, 0, 0, getString(R.string.find_password),
        		 true, null,new NoOpClickListener(this),null);
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
