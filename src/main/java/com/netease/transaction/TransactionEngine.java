/*
 * Runs transactions one at a time on a single background thread and tracks the ones not yet
 * finished. Each submitted or registered transaction is kept in pending under its id. Submitted or
 * requeued transactions are also put on queue, which the thread polls and runs. The dispatch
 * methods look a pending transaction up by id and hand it a result, response or error, and remove,
 * cancelTransaction and cancelAll take it out of both structures. pending is also the lock
 * guarding these updates.
 */
package com.netease.transaction;

import com.netease.http.util.TransactionQueue;
import com.netease.log.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public class TransactionEngine implements Runnable {

    /**
     * The worker thread, or null when none is running; a running worker exits once it no longer
     * matches this field.
     */
    volatile Thread thread;
    boolean stopped;
    /**
     * current and busy describe the transaction being run, so that stop can cancel it.
     */
    Transaction current;
    boolean busy;
    TransactionListener listener;

    public TransactionEngine() {
    }


    private void startThread() {
        if (thread == null) {
            thread = new Thread( this);
            stopped = false;
            thread.start();
        }
    }

    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    TransactionQueue queue = new TransactionQueue();

    Hashtable pending = new Hashtable();

    /**
     * Null is ignored. The worker starts on the first submit, and again after stop has cleared the
     * thread.
     */
    public void submit(Transaction transaction) {
        if (transaction == null)
            return;
        transaction.setEngine(this);
        synchronized (pending) {
            if (transaction instanceof BaseTransaction)
             ((BaseTransaction) transaction).setListener(listener);
            // Short keys compare by value, so a new Short with the same id finds this entry later;
            // an existing entry under the same id is replaced.
            Short id = new Short(transaction.getId());
            pending.put(id, transaction);
            queue.add(transaction);
            if (thread == null) {
                startThread();
            }
        }
    }

    /**
     * The id must belong to a BaseTransaction or the cast fails, and an unknown id is ignored. The
     * handler runs after the lock is released.
     */
    public void dispatchError(Short sessionId, int status,
                              String errorMessage) {
        BaseTransaction transaction = null;
        synchronized (pending) {
            if (pending.containsKey(sessionId)) {
                transaction = ((BaseTransaction) pending.get(sessionId));
            }
        }
        if (transaction != null) {
            transaction.fail(status, errorMessage);
        }
    }

    public void dispatchResponse(Short sessionId, byte[] payload, String charset) {
        BaseTransaction transaction = null;
        synchronized (pending) {
            if (pending.containsKey(sessionId)) {
                transaction = ((BaseTransaction) pending.get(sessionId));
            }
        }
        if (transaction != null) {
            transaction.completeBytes(payload, charset);
        }
    }

    /**
     * Unknown ids are ignored. For a BaseTransaction, cancel also calls its listener's onCancel.
     */
    public void cancelTransaction(short id) {
        synchronized (pending) {
            Short requestId = new Short(id);
            if (pending.containsKey(requestId)) {
                Transaction transaction = (Transaction) pending
                        .remove(requestId);
                transaction.cancel();
                queue.remove(transaction);
            }
        }
    }

    public void remove(Transaction transaction) {
        synchronized (pending) {
            Short requestId = new Short(transaction.getId());
            if (pending.containsKey(requestId)) {
                transaction = (Transaction) pending.remove(requestId);
                queue.remove(transaction);
            }
        }
    }

    public void dispatchResult(Short sessionId, Object payload, String charset) {
        BaseTransaction transaction = null;
        synchronized (pending) {
            if (pending.containsKey(sessionId)) {
                transaction = ((BaseTransaction) pending.get(sessionId));
            }
        }
        if (transaction != null) {
            transaction.complete(payload, charset);
        }
    }

    /**
     * Only a transaction that is still pending is queued again, so one removed in the meantime is
     * not rerun.
     */
    public void requeue(short id) {
        synchronized (pending) {
            Short requestId = new Short(id);
            if (pending.containsKey(requestId)) {
                Transaction transaction = (Transaction) pending.get(requestId);
                queue.add(transaction);
            }
        }
    }

    /**
     * Like submit, but it neither queues the transaction nor starts the thread. The transaction
     * can receive dispatched results and runs only if it is later requeued.
     */
    public void register(Transaction transaction) {
        if (transaction == null)
            return;
        transaction.setEngine(this);
        synchronized (pending) {
            if (transaction instanceof BaseTransaction)
             ((BaseTransaction) transaction).setListener(listener);
            Short id = new Short(transaction.getId());
            pending.put(id, transaction);
        }
    }

    @Override
    public void run() {
        // The loop ends when stop is called or when another thread has replaced this one in the
        // thread field.
        while (!stopped && thread == Thread.currentThread()) {
            Object obj = queue.poll();
            if (obj != null) {
                Transaction transaction = (Transaction) obj;
                this.current = transaction;
                this.busy = true;
                try {
                    transaction.runTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("[Error]TransactionEngine Thread",
                            e.toString());
                    transaction.cancel();
                    transaction.onException(e);
                    remove(transaction);
                }
                this.busy = false;
                this.current = null;
            }
        }
        synchronized (pending) {
            // The field is cleared only if it still names this thread, so a newer worker started
            // after stop stays recorded.
            if (thread == Thread.currentThread()) {
                thread = null;
            }
        }
    }

    /**
     * Clearing thread lets the next submit start a new worker. A transaction in progress is only
     * flagged as cancelled, not interrupted.
     */
    public void stop() {
        if (thread != null) {
            stopped = true;
            thread = null;
            queue.close();
            if (busy) {
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        }
    }

    /**
     * Returns the live table, which is also the engine's lock.
     */
    public Hashtable getPending() {
        return pending;
    }

    /**
     * Cancels each pending transaction and removes it from both pending and the queue; the worker
     * thread keeps running.
     */
    public void cancelAll() {
        synchronized (pending) {
            Enumeration keys = pending.keys();
            while (keys.hasMoreElements()) {
                Short key = (Short) (keys.nextElement());
                Transaction transaction = (Transaction) pending.remove(key);
                transaction.cancel();
                queue.remove(transaction);
            }
        }
    }
}
