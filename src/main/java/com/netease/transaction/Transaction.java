/*
 * A unit of work for TransactionEngine, with a small wrapping id, a type, a cancelled flag and an
 * optional callback for progress and results. The engine calls runTransaction, which by default
 * runs execute once and then removes the transaction from the engine.
 */
package com.netease.transaction;

import com.netease.cloudalbum.upload.UploadException;

public abstract class Transaction {
    static short counter = 0;
    protected TransactionEngine engine;
    TransactionCallback callback;
    private short id;
    private boolean cancelled;
    protected int type;

    protected Transaction(TransactionEngine engine, int type) {
        this.type = type;
        this.id = nextId();
        this.engine = engine;
    }

    // ids wrap around before reaching 999
    private static synchronized short nextId() {
        // Example: after 998 is handed out the counter is 999, so the next call resets it and
        // returns 0. Only 999 ids exist, and the engine keys pending transactions by id.
        if (counter >= 999) {
            counter = 0;
        }
        return (short) (counter++);
    }


    public abstract void execute() throws UploadException;

    public void setCallback(TransactionCallback callback) {
        this.callback = callback;
    }

    public abstract void onException(Exception e);

    /**
     * Only sets the flag read by isCancelled; it neither stops a running execute nor touches the
     * engine.
     */
    public void cancel() {
        cancelled = true;
    }

    public void setEngine(TransactionEngine engine) {
        this.engine = engine;
    }

    protected void reportProgress(int step, int completed, int total,
                                  Object userData) {
        // Without a callback, progress and results are dropped.
        if (callback != null) {
            callback.onProgress(step, completed, total, userData);
        }
    }

    public void reportResult(int type, int step, int precent, Object result) {
        if (callback != null) {
            callback.onResult(type, step, precent, result);
        }
    }

    public void runTransaction() throws UploadException {
        execute();
        engine.remove(this);
    }

    public TransactionEngine getEngine() {
        return engine;
    }

    public TransactionCallback getCallback() {
        return callback;
    }

    public short getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
