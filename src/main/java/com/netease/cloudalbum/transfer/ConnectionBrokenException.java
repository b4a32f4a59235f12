package com.netease.cloudalbum.transfer;

/**
 * The connection to the receiving phone broke: closed by either side, or a network error.
 */
public class ConnectionBrokenException extends TransferException {

    private static final long serialVersionUID = 1L;

    public ConnectionBrokenException(Throwable cause) {
        initCause(cause);
    }
}
