/*
 * Sets the callbacks that ListenerRegistry calls: the four error-named methods and onRequestDone
 * each receive a TransactionResult for one transaction type, and the other five receive that
 * type's data item. EmptyListener gives every method an empty body.
 */
package com.netease.cloudalbum.transaction;

public interface TransactionListener {

    public void onAuthError(int id, int type, TransactionResult result);

    public void onParseError(int id, int type, TransactionResult result);

    public void onUploadError(int id, int type, TransactionResult result);

    public void onSendError(int id, int type, TransactionResult result);

    public void onResponse(int id, int type, ResponseData data);

    public void onRequestDone(int id, int type, TransactionResult result);

    public void onTaskStarted(int id, int type, ShareParams params);

    public void onDataReceived(int id, int type, ResponseData data);

    public void onStatusChanged(int id, int type, ItemState itemState);

    public void onComplete(int id, int type);
}
