package com.netease.cloudalbum.net.oauth;

/**
 * One OAuth authorization, run in steps; the access token is taken at step 2, after which the
 * step is 3 and the listener is told.
 */
class OAuthAuthorization {
    int step;
    String accessToken;
    private final TokenListener listener;

    OAuthAuthorization(TokenListener listener) {
        this.listener = listener;
    }

    /**
     * Starts over from the first step.
     */
    void retry() {
        step = 0;
        accessToken = null;
    }

    TokenListener getListener() {
        return listener;
    }

    interface TokenListener {
        void onTokenReceived(OAuthAuthorization authorization);
    }
}
