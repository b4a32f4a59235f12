/*
 * A transaction whose outcome is a short status code. A result or response that checks to SUCCESS
 * removes it from the engine, and any other code puts it back on the run queue so it runs again.
 */
package com.netease.transaction;

public abstract class CodeTransaction extends BaseTransaction {
    public static final short SUCCESS = 0;
    public static final short FAILURE = 1;

    protected CodeTransaction(TransactionEngine engine, int type) {
        super(engine, type);
    }

    public abstract short parseCode(byte[] bytes);

    public abstract short checkCode(Object code);

    @Override
    protected void complete(Object o, String charset) {
        short code = checkCode(o);
        // Any value other than SUCCESS requeues, not only FAILURE, and handleResult is not called
        // on this path.
        if (code == SUCCESS)
             engine.remove(this);
        else
            engine.requeue(getId());
    }

    protected void checkBytes(byte[] resp)  {
        short code = parseCode(resp);
        if (code == SUCCESS)
            engine.remove(this);
        else
            engine.requeue(getId());
    }

    public final void onBytes(byte[] resp)  {
    }

    public abstract short readStatus(int status, Object message);

    public abstract short readErrorCode(int status, Object message);

    /**
     * This method is final and empty, so an error dispatched through fail only removes the
     * transaction.
     */
    @Override
    public final void handleError(int status, Object message) {
    }

    /**
     * A code other than SUCCESS leaves the transaction pending without requeuing it.
     */
    protected void handleCode(int status, Object message) {
        short code = readStatus(status, message);
        if (code == SUCCESS)
            engine.remove(this);
    }
}
