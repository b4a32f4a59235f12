/*
 * Adapts the generic transaction base to the album service: each instance takes the service's
 * request queue as its engine when it is built, turns raw response bytes into text, and sends
 * success and error paths into the two abstract hooks onResponseText and onFailure. Success runs
 * completeBytes, then process, onSuccess and onResponseText; decoding errors, engine errors,
 * onException, fail and failWithException all end in onFailure, and reportError also writes a
 * debug log. notifyComplete reports a final result and then takes the transaction out of its
 * engine.
 */
package com.netease.cloudalbum.transaction;

import com.netease.log.Logger;
import com.netease.cloudalbum.service.AlbumService;

import java.io.UnsupportedEncodingException;

public abstract class BaseTransaction extends com.netease.transaction.BaseTransaction {

    /**
     * Type codes are passed to the base class, and ListenerRegistry uses them to choose which
     * listener method gets each result or data item.
     */
    public static final int TYPE_REQUEST = 0X1000;
    public static final int TYPE_UPLOAD = 0X1001;
    public static final int TYPE_SHARE = 0X1002;
    public static final int TYPE_AUTH = 0X1003;
    public static final int TYPE_SYNC = 0X1004;

    protected BaseTransaction(int type) {

        super(null, type);
        // The engine is fixed at construction from the AlbumService singleton's queue, so each
        // subclass instance joins that one queue.
        setEngine(AlbumService.getInstance().getRequestQueue());
    }

    public abstract void onResponseText(String respText);

    public abstract void onFailure(int result, String error);

    protected void onSuccess(int result, Object obj) {

        // The cast expects obj to be the decoded String that process builds.
        onResponseText((String) obj);
        Logger.debug("BaseTransaction:", "success:" + (String) obj);
    }

    protected void reportError(int result, Object error) {

        onFailure(result, (String) error);
        Logger.debug("BaseTransaction:", "error:" + (String) error);
    };

    public void failWithException(int cause, Exception e) {

        // The exception itself is dropped; only the cause code reaches onFailure, with a null
        // message.
        onFailure(cause, null);

    }

    /**
     * Removes this transaction from its engine. Does nothing when no engine is set.
     */
    public void removeFromEngine() {

        if (getEngine() != null) {
            getEngine().remove(this);
        }
    }

    protected void notifyResult(int result, Object output) {

        // Unlike notifyComplete, this leaves the transaction registered with its engine.
        reportProgress(result, type, getId(), output);
    }

    protected void notifyComplete(int result, Object output) {

        if (output == null) {

            // A null output is replaced by a success result whose requestType is the given result
            // value, and its tag and message are left for TransactionResult to fill.
            output = new TransactionResult(TransactionResult.CODE_SUCCESS, result, null, null);
        }
        reportResult(result, type, getId(), output);
        // Removal comes after reporting, so the result is sent out before the transaction leaves
        // its engine.
        removeFromEngine();
    }

    @Override
    protected void fail(int code, String message) {

        onFailure(code, message);
    }

    @Override
    protected void completeBytes(byte[] data, String encoding) {

        process(data, encoding);
    }

    @Override
    public void process(byte[] response, String encoding) {

        // Exceptions thrown by onSuccess or a subclass's onResponseText are caught here too and
        // reported as CODE_INTERNAL_ERROR, so they reach onFailure instead of escaping to the
        // engine.
        try {
            onSuccess(TransactionResult.CODE_SUCCESS, new String(response, encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown charset name is mapped to CODE_PARSE_ERROR with a null message.
            reportError(TransactionResult.CODE_PARSE_ERROR, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            reportError(TransactionResult.CODE_INTERNAL_ERROR, null);
        }
    }

    @Override
    public void onException(Exception e) {

        reportError(TransactionResult.CODE_INTERNAL_ERROR, null);
    }

    @Override
    public void handleError(int error, Object output) {

        reportError(error, output);
    }

}
