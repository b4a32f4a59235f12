package com.netease.http2;

/**
 * Describes a failed request: its status code, message, reason and source.
 */
public interface ErrorInfo {
    void setPriority(int priority);

    String getMessage();

    int getStatusCode();

    String getSource();

    String getReason();
}
