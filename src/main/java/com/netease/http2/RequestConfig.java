/*
 * Declares the settings of one request: URL parts, user agent, headers, timeouts, retries, buffer
 * and chunk sizes, connection limit, priority and named long options. It also declares encryption
 * and compression flags with encrypt and decrypt hooks.
 */
package com.netease.http2;

public interface RequestConfig {
    boolean isEncrypted();

    byte[] encrypt(byte[] data);

    boolean isCompressed();

    byte[] decrypt(byte[] data);

    long getLongOption(String name);

    String getUrl();

    String getUserAgent();

    String getHost();

    String getPath();

    String[] getHeaders();

    boolean isSecure();

    int getConnectTimeout();

    int getReadTimeout();

    int getRetryCount();

    int getBufferSize();

    int getMaxConnections();

    int getChunkSize();

    public int getPriority();
}
