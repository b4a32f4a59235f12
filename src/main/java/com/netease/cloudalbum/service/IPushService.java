/*
 * Binder interface for controlling the push service from another process: start, stop, and adding
 * or removing PushCallback listeners.
 */
package com.netease.cloudalbum.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPushService extends IInterface {

    public void start() throws RemoteException;

    public void registerCallback(PushCallback cb) throws RemoteException;

    public void stop() throws RemoteException;

    public void unregisterCallback(PushCallback cb) throws RemoteException;

}
