package com.netease.http.util;

/**
 * Readiness is fixed at construction, and nothing here changes it.
 */
public class ReadyFlag implements Flag {
    boolean ready;

    public ReadyFlag(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
