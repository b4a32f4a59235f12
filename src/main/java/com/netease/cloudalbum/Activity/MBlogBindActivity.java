/*
 * Runs the OAuth account-binding flow for one sharing service, chosen by the "bind_type" extra,
 * inside a WebView. onCreate sets up the WebView and its MblogWebViewClient, shows the wait
 * layout, and registers listener with the share client singleton that matches bindType. It keeps
 * the returned taskId so that onDestroy can remove the same registration. While oauthStarted is
 * true, a callback URL arriving through onNewIntent is parsed by handleCallbackUrl, and the token,
 * verifier or open id goes to oauthHandler.onShareResult. If the activity resumes with OAuth
 * started but no callback received, it finishes.
 */
package com.netease.cloudalbum.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.netease.log.Logger;
import com.netease.cloudalbum.R;
import com.netease.cloudalbum.share.kaixin.KaixinShareClient;
import com.netease.cloudalbum.share.renren.RenrenShareClient;
import com.netease.cloudalbum.share.sina.SinaShareClient;
import com.netease.cloudalbum.share.wechat.WechatShareClient;
import com.netease.cloudalbum.net.oauth.QqShareClient;
import com.netease.cloudalbum.sns.microblog.MicroblogShareClient;
import com.netease.cloudalbum.transaction.CallbackDispatcher;
import com.netease.cloudalbum.transaction.ShareCallback;
import com.netease.cloudalbum.transaction.ShareParams;

public class MBlogBindActivity extends ActivityBase {

	public static final String PHOTO_CALLBACK_URL = "http://photo.163.com/callback";
	public static final String ALBUM_BLOG_OAUTH_CALLBACK = "albumblog://oauth_callback";
	public static final String RENREN_LOGIN_SUCCESS_URL = "http://graph.renren.com/oauth/login_success.html";
	WebView webView;
	private LinearLayout waitLayout;
	ShareCallback oauthHandler;
	int bindType;
	private short taskId;
	private final String TAG8 = "MBlogBindActivity";

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets cxt be a non-Activity context, such as an application context or
	 * a service.
	 */
	public static void launch(Context cxt, int bindType) {
		Intent intent = new Intent(cxt, MBlogBindActivity.class);
		intent.putExtra("bind_type", bindType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cxt.startActivity(intent);
	}

	/**
	 * Build.VERSION.SDK is a string; if it does not parse, the default of 5 stands and the method
	 * returns true.
	 */
	public boolean isSdkBelow8() {
		int sdkVersionInt = 5;
		try {
			sdkVersionInt = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return sdkVersionInt < 8;
	}
	
	/**
	 * text must begin with callbackUrl and have at least one more character, because the substring
	 * skips callbackUrl plus mark's length of one.
	 */
	private void parseTokenCallback(String text ,String callbackUrl){
		String mark = "=";
		String access_token_mark = "access_token=";
		String openid_mark = "uid=";
		text = text.substring(callbackUrl.length() + mark.length());
		String[] paras = text.split("&");
		String openId = null;
		String token = null;
		// A parameter that is absent stays null, and a repeated one keeps its last value.
		for (int i = 0; i < paras.length; ++i) {
			String part = paras[i];
			if (part.startsWith(access_token_mark)) {
				token = part.substring(access_token_mark.length());
			}
			if (part.startsWith(openid_mark)) {
				openId = part.substring(openid_mark.length());
			}
		}
		oauthHandler.onShareResult(token, null, openId);
	}

	/**
	 * Valid only after onCreate has looked up waitLayout and webView, since both are dereferenced
	 * here.
	 */
	void updateViewVisibility(boolean showWaitLayout,
			boolean showWebView) {
		if(showWaitLayout)
		waitLayout.setVisibility(View.VISIBLE);
		else 
			waitLayout.setVisibility(View.GONE);
		if (showWebView) {
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	public static String wrapInHeading(String message) {
		return "<h1><center>" + message + "</center></h1>";
	}

	boolean oauthStarted = false;

	private boolean callbackReceived = false;

	/**
	 * Picks a parser by URL prefix; a null URL or one matching no prefix calls nothing.
	 */
	final void handleCallbackUrl(String url) {
		if (url != null && url.startsWith(PHOTO_CALLBACK_URL)) {
			parseTokenCallback(url, PHOTO_CALLBACK_URL);
		} else if (url != null && url.startsWith(ALBUM_BLOG_OAUTH_CALLBACK)) {
			String token_mark = "oauth_token";
			String verifier_mark = "oauth_verifier";
			String text = url;
			// The "+ 1" skips the single separator character that follows the scheme prefix.
			text = text.substring(ALBUM_BLOG_OAUTH_CALLBACK.length() + 1);

			String[] paras = text.split("&");
			String token = null;
			String verifier = null;
			for (int i = 0; i < paras.length; ++i) {
				String part = paras[i];
				if (part.startsWith(token_mark + "=")) {
					token = part.substring(token_mark.length() + 1);
				}
				if (part.startsWith(verifier_mark + "=")) {
					verifier = part.substring(verifier_mark.length() + 1);
				}
			}
			oauthHandler.onShareResult(token, verifier, null);
		} else if (url != null
				&& url.startsWith(RENREN_LOGIN_SUCCESS_URL)) {
			String access_token_mark = "access_token=";
			String token=null;
			// The token runs from just after "access_token=" up to the next "&", or to the end of
			// the URL; for example "...#access_token=xyz&expires_in=1" yields "xyz".
			int start_idx = url.indexOf(access_token_mark);
			if (start_idx != -1) {
				int end_idx = -1;
				end_idx = url.indexOf("&",	start_idx + access_token_mark.length());
				if (end_idx != -1 && end_idx > start_idx + access_token_mark.length()) {
					token = url
							.substring(start_idx + access_token_mark.length(),
									end_idx);
				}else{
					token = url
							.substring(start_idx + access_token_mark.length());
				}
			}			
			// token is still null here when the URL has no "access_token=".
			oauthHandler.onShareResult(token, null, null);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent launcher = getIntent();
		if (launcher == null) {
			finish();
			return;
		}
		// 0 is the default for a missing extra, so an intent with no bind type ends the activity
		// with a toast.
		bindType = launcher.getIntExtra("bind_type", 0);
		if (bindType == 0) {
			showToast(R.string.please_select_one_weibo_account_first, true);
			finish();
			return;
		}
		setContentView(R.layout.mblog_bind);

		waitLayout = (LinearLayout) findViewById(R.id.lay_wait);
		webView = (WebView) findViewById(R.id.webView);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new MblogWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		updateViewVisibility(true, false);
		// Must come after bindType is read, since registerListener branches on it.
		registerListener();
	}
	
	// Registers the bind listener with the share client matching the bind type.
	private void registerListener() {
		if(bindType ==ShareParams.SHARE_NETEASE){
			taskId =MicroblogShareClient.getInstance().addListener(listener);
		}else if(bindType ==ShareParams.SHARE_SINA){
			taskId =SinaShareClient.getInstance().addListener(listener);
		}else if(bindType ==5){
			taskId =WechatShareClient.getInstance().addListener(listener);
		}else if(bindType ==ShareParams.SHARE_TENCENT){
			taskId =QqShareClient.getInstance().addListener(listener);
		}else if(bindType ==ShareParams.SHARE_RENREN){
			taskId =RenrenShareClient.getInstance().addListener(listener);
		}else if(bindType ==6){
			taskId =KaixinShareClient.getInstance().addListener(listener);
		}
	}
	/**
	 * Mirrors registerListener branch for branch, so removeListener reaches the same client that
	 * issued taskId.
	 */
	private void unregisterListener() {
		if(bindType ==ShareParams.SHARE_NETEASE){
			MicroblogShareClient.getInstance().removeListener(taskId);
		}else if(bindType ==ShareParams.SHARE_SINA){
			SinaShareClient.getInstance().removeListener(taskId);
		}else if(bindType ==5){
			WechatShareClient.getInstance().removeListener(taskId);
		}else if(bindType ==ShareParams.SHARE_TENCENT){
			QqShareClient.getInstance().removeListener(taskId);
		}else if(bindType ==ShareParams.SHARE_RENREN){
			RenrenShareClient.getInstance().removeListener(taskId);
		}else if(bindType ==6){
			KaixinShareClient.getInstance().removeListener(taskId);
		}
	}
	/**
	 * As a field initializer this is assigned before onCreate, so registerListener never sees it
	 * null.
	 */
	private CallbackDispatcher listener = new MblogBindCallback(this);
	@Override
	protected void onDestroy() {		
		// Removes the listener before the activity is torn down, so a late result is not delivered
		// to a destroyed activity.
		unregisterListener();
		super.onDestroy();			
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.d(TAG8,"onNewIntent:" + oauthStarted);
		super.onNewIntent(intent);
		if (oauthStarted) {
			// Assumes the new intent carries a data URI, because getData() is dereferenced
			// directly.
			handleCallbackUrl(intent.getData().toString().toString());
			// Android calls onNewIntent before onResume, so the flag is already set when onResume
			// checks it.
			callbackReceived = true;
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
		Logger.d(TAG8,  "onResume:" +oauthStarted);
		super.onResume();
		// With OAuth started, a resume that was not preceded by a callback intent ends the
		// activity.
		if (oauthStarted) {
			if (!callbackReceived) {
				finish();
			}
		}
	}

}
