package com.netease.http2;

/**
 * The push session: its server host and port, account name and session token, and where the
 * check interval is sent.
 */
public interface PushSession {
    void sendInterval(int interval);

    String getHost();

    int getPort();

    String getAccountName();

    String getSessionToken();
}
