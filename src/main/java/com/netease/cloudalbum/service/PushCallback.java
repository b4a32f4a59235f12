/*
 * Binder interface through which another process can receive transaction success and error
 * callbacks; PushCallbackStub is its receiving side.
 */
package com.netease.cloudalbum.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface PushCallback extends IInterface {

	public void onTransactionSuccess(int requestId, int action, int progress,
			String data) throws RemoteException;

	public void onTransactionError(int requestId, int result, int errCode,
			String errMsg) throws RemoteException;
}
