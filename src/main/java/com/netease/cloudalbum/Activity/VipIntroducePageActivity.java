/*
 * Screen that loads a fixed promotion page into a WebView after setting its title and layout.
 * start passes the available volume as an intent extra. onClick does nothing, and onDestroy calls
 * finish after the superclass teardown.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.netease.cloudalbum.R;

public class VipIntroducePageActivity extends ActivityBase implements View.OnClickListener {
    
    private WebView webView;
    
    //vip推广页面地址
    private static final String VIP_PAGE_URL = "http://cloudalbum.example/vip";
    
    /**
     * The volume goes under the extra key cloud_album_available_volume.
     */
    public static void start(Context context, int availableVolume) {
        Intent i = new Intent(context, VipIntroducePageActivity.class);
        i.putExtra("cloud_album_available_volume", availableVolume);
        context.startActivity(i);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vip_activity_title);
        setContentView(R.layout.vip_introduce_layout);
        webView = (WebView) findViewById(R.id.vip_introduce_page);
        webView.loadUrl(VIP_PAGE_URL);
    }

    @Override
    public void onClick(View arg0) {
        
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	finish();
    }
}
