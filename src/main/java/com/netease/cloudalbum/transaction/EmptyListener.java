package com.netease.cloudalbum.transaction;

/**
 * No-op implementation of every TransactionListener callback. Extend it and override only the
 * events you need; any callback left alone returns immediately and the event is dropped.
 */
public class EmptyListener implements TransactionListener {

    @Override
    public void onAuthError(int id, int type, TransactionResult result) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onParseError(int id, int type, TransactionResult result) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onUploadError(int id, int type, TransactionResult result) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onSendError(int id, int type, TransactionResult result) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onResponse(int id, int type, ResponseData response) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onRequestDone(int id, int type, TransactionResult result) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onTaskStarted(int id, int type, ShareParams params) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onDataReceived(int id, int type, ResponseData response) {
        // TODO Auto-generated method stub

    }

    @Override
    public void onStatusChanged(int id, int type, ItemState state) {
        // TODO Auto-generated method stub

    }

    /**
     * onComplete carries no payload, so a subclass gets only the id and the type.
     */
    @Override
    public void onComplete(int id, int type) {
        // TODO Auto-generated method stub

    }

}
