package com.netease.cloudalbum.transaction;

/**
 * 初始化共享回调
 * 
 */
public abstract class ShareCallback {

    final ShareParams info;
    public String authorizeUrl;
    public String callbackUrl;

    public ShareCallback(ShareParams params, String authorizeUrl, String callbackUrl) {

        info = params;
        this.authorizeUrl = authorizeUrl;
        this.callbackUrl = callbackUrl;
    }

    /**
     * Gets the values that the callback address carried back from the authorize page.
     */
    public abstract void onShareResult(String openId, String accessToken, String error);
}
