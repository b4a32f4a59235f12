package com.netease.cloudalbum.transaction;

/**
 * 初始化共享回调
 * 
 */
public abstract class ShareCallback {

    final ShareParams info;
    public String accessToken;
    public String openId;

    public ShareCallback(ShareParams params, String accessToken, String openId) {

        info = params;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    /**
     * The argument order is openId, then accessToken, which is the reverse of the constructor.
     */
    public abstract void onShareResult(String openId, String accessToken, String error);
}
