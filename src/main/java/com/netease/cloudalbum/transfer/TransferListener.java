package com.netease.cloudalbum.transfer;

/**
 * Told when the connection of a send session breaks while it waits for the photos to send.
 */
public abstract class TransferListener {

    public abstract void onError(Exception e);
}
