/*
 * Wraps an OAuthRequest that holds consumer credentials, signs it again each time a token is set,
 * and hands transactions to the AlbumService queue. The signing key is built fresh from the
 * request's current consumer and token secrets each time. Subclasses supply buildUrl.
 */
package com.netease.cloudalbum.transaction;

import com.netease.http.util.oauth.OAuthRequest;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.http.util.oauth.OAuthUtil;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.TransactionCallback;

/**
 * 创建和发出有签名请求
 * 
 */
public abstract class SignedRequest {

    OAuthRequest request;

    public SignedRequest(String consumerKey, String consumerSecret) {

        init(consumerKey, consumerSecret);
    }

    public abstract String buildUrl(String url);

    /**
     * 执行网络请求
     */
    protected short execute(BaseTransaction tranx, TransactionCallback listener) {

        // The callback is attached first so it is in place when the queue runs the transaction;
        // the short returned is whatever dispatchCommand gives back.
        tranx.setCallback(listener);
        return AlbumService.getInstance().dispatchCommand(tranx);
    }

    /**
     * 增加参数
     * 
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {

        request.setToken(key, value);
        // The key joins encode(consumerSecret) and encode(tokenSecret) with '&'; for example,
        // secrets cs and ts give encode(cs)&encode(ts).
        String key2 = OAuthUtil.encode(request.consumerSecret) + "&"
                + OAuthUtil.encode(request.tokenSecret);

        // Signing again after setToken makes the signature cover the new token values.
        request.sign(key2);
    }

    /**
     * 上报状态
     * 
     * @param status
     */
    public void reportStatus(short status) {

        // status is passed unchanged to AlbumService.cancelRequest.
        AlbumService.getInstance().cancelRequest(status);
    }

    public void init(String oauth_consumer_key, String oauth_consumer_secret) {

        // init oauth
        request = new OAuthRequest();
        request.setConsumer(oauth_consumer_key, oauth_consumer_secret);

        String key2 = OAuthUtil.encode(request.consumerSecret) + "&"
                + OAuthUtil.encode(request.tokenSecret);

        // Signing at once means the request is already signed when the constructor returns.
        request.sign(key2);

    }

    public OAuthRequest getRequest() {

        return request;
    }

}
