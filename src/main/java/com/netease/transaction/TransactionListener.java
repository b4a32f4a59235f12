package com.netease.transaction;

/**
 * Receives cancel, result and finish events and holds the engine it belongs to.
 */
public abstract class TransactionListener {
    protected TransactionEngine engine;

    public TransactionListener(TransactionEngine engine) {
        this.engine = engine;
    }

    public abstract void onCancel(Transaction t);

    public abstract void onResult(Object o, Transaction transaction);

    public abstract void onFinish();
}
