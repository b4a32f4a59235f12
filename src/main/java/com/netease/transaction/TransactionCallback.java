package com.netease.transaction;

/**
 * Progress and result notifications that Transaction forwards when a callback is set.
 */
public interface TransactionCallback {

    void onProgress(int step, int completed, int total, Object userData);

    void onResult(int flags, int length, int completed, Object response);
}
