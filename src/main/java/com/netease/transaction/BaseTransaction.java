/*
 * A transaction that stays pending in its engine after execute runs, until a response, result or
 * error is dispatched to it. Each of those paths runs a handler and then removes the transaction
 * from the engine. finish instead puts the transaction back on the run queue.
 */
package com.netease.transaction;

import com.netease.cloudalbum.upload.UploadException;

public abstract class BaseTransaction extends Transaction {
    TransactionListener listener;

    protected BaseTransaction(TransactionEngine engine, int type) {
        super(engine, type);
    }

    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set; the engine sets the listener on submit or register.
     */
    protected void notifyListener(Object o) {
        if (listener != null)
            listener.onResult(o, this);
    }

    public void handleResult(Object o, String charset) {
    }

    public abstract void process(byte[] bytes, String charset);

    @Override
    public void cancel() {
        super.cancel();
        if (this.listener != null)
            this.listener.onCancel(this);
    }

    /**
     * The handler runs before removal, so the transaction is still pending while the handler runs.
     */
    protected void fail(int status, String errorMessage) {
        handleError(status, errorMessage);
        engine.remove(this);
    }

    protected void complete(Object o, String charset) {
        handleResult(o, charset);
        engine.remove(this);
    }

    protected void completeBytes(byte[] bytes, String charset) {
        process(bytes, charset);
        engine.remove(this);
    }

    protected void finish() {
        engine.requeue(getId());
    }

    public abstract void handleError(int status, Object o);

    @Override
    public void runTransaction() throws UploadException {
        execute();
    }
}
