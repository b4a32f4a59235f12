/*
 * A Readiness backed by a boolean that is set at construction and returned by isReady.
 */
package com.netease.http.util;

import com.netease.http2.Readiness;

public class ReadyFlag implements Readiness {
    boolean ready;

    public ReadyFlag(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
