package com.netease.cloudalbum.transfer;

/**
 * A send session can't be opened; code 2: this phone is receiving.
 */
public class TransferSessionException extends TransferException {

    private static final long serialVersionUID = 1L;

    final int code;

    public TransferSessionException(int code) {
        this.code = code;
    }
}
