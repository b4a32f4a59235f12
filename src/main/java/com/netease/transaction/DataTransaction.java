/*
 * Hands a payload to the engine's dispatchResponse, which completes the BaseTransaction pending
 * under sessionId; label is passed as the charset argument.
 */
package com.netease.transaction;

public class DataTransaction extends Transaction {
    Short sessionId;
    byte[] payload;
    String label;


    public DataTransaction(TransactionEngine engine, Short sessionId, byte[] payload, String label) {
        super(engine, -1);
        this.sessionId = sessionId;
        this.payload = payload;
        this.label = label;
    }

    @Override
    public void execute() {
        TransactionEngine engine = getEngine();
        engine.dispatchResponse(sessionId, payload, label);
    }

    @Override
    public void onException(Exception e) {

    }

}
