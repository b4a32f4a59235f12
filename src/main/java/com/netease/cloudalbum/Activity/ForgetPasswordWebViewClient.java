/*
 * WebViewClient whose URL-loading override defers to the base class, so the WebView keeps its
 * default decision for each link.
 */
package com.netease.cloudalbum.Activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ForgetPasswordWebViewClient extends WebViewClient
{
    final ForgetPasswordWebActivity activity;
    
    ForgetPasswordWebViewClient(ForgetPasswordWebActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
