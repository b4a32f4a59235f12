package com.netease.cloudalbum.im;

/**
 * Listener of an ImSocket. Network errors: -1 the connection broke, -2 a send failed.
 */
public interface PushConfigProvider {
    void onStatus(int status, Object param);

    void onNetworkError(int code, Object param);
}
