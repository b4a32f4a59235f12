/*
 * Takes engine callbacks on the engine's thread and reposts them as messages to a DispatchHandler,
 * which runs the abstract hooks and the ListenerRegistry on the handler's thread.
 */
package com.netease.cloudalbum.transaction;

import android.os.Handler;

import com.netease.transaction.TransactionCallback;

public abstract class CallbackDispatcher implements TransactionCallback {

    private static final int MSG_RESULT = 1;
    private static final int MSG_DATA = 2;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * dispatcher, and the hooks run there.
     */
    Handler handler = new DispatchHandler(this);

    public abstract void onTaskData(int id, int type, Object obj);

    public abstract void onTaskResult(int id, int type, TransactionResult result);

    @Override
    public void onProgress(int id, int type, int index, Object param) {

        // arg1 carries index, arg2 the type and obj the payload; the id is not sent.
        handler.obtainMessage(MSG_DATA, index, type, param).sendToTarget();

    }

    @Override
    public void onResult(int id, int type, int result, Object param) {

        handler.obtainMessage(MSG_RESULT, result, type, param).sendToTarget();
    }

}
