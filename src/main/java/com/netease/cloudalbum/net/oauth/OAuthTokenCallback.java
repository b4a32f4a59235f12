/*
 * Handles the result of the share step in an OAuth authorization. A token that arrives at step 2
 * is stored on the shared authorization request and passed to its listener. Any other step calls
 * retry.
 */
package com.netease.cloudalbum.net.oauth;

import com.netease.cloudalbum.transaction.ShareCallback;
import com.netease.cloudalbum.transaction.ShareParams;

class OAuthTokenCallback extends ShareCallback {

    final OAuthAuthorization request;

    OAuthTokenCallback(OAuthAuthorization request, ShareParams params, String uiError, String errorString) {
        super(params, uiError, errorString);
        this.request = request;
    }

    @Override
    public void onShareResult(String result, String token, String uiError) {
        // The token is only accepted at step 2; any other step starts over
        if(request.step != 2)  {
            request.retry();
        } else {
            // The step advances before the listener is notified, so the listener sees the request
            // at step 3.
            request.step++;
            request.accessToken = token;
            request.getListener().onTokenReceived(request);
        }
    }
}
