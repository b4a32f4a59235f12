package com.netease.http.util;

import java.util.LinkedList;

/**
 * FIFO of the transactions due to run. poll blocks until one is there or the queue is closed, and
 * then returns null.
 */
public class TransactionQueue {
    private final LinkedList items = new LinkedList();
    private boolean closed;

    public synchronized void add(Object o) {
        items.add(o);
        notifyAll();
    }

    public synchronized void remove(Object o) {
        items.remove(o);
    }

    public synchronized Object poll() {
        while (items.isEmpty() && !closed) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return closed ? null : items.removeFirst();
    }

    public synchronized void close() {
        closed = true;
        notifyAll();
    }
}
