/*
 * Asks the server for version information: execute builds the request from CloudAlbumApi and hands
 * it on through notifyListener unless the transaction was cancelled, in which case it removes
 * itself from the engine. Any reply is reported as SUCCESS with a null result, and errors are
 * logged and forwarded with their code unchanged.
 */
package com.netease.cloudalbum.transaction2;

import android.util.Log;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class CheckNewVersionTransaction extends BaseTransaction {
    
    private static final String LOG_TAG = "GetOpenCheckNewVersionTransaction";
    
    String version;
    
    public CheckNewVersionTransaction(TransactionEngine engine) {
        super(engine, TYPE_33);
    }

    @Override
    public void execute() {
        
        HttpRequest req = CloudAlbumApi.getInstance().buildVersionCheckRequest();
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String data) {
        // The body in data is not read; reaching this method is itself treated as success.
        sendResult(ResultCodes.SUCCESS, null);
        Log.d(LOG_TAG, "GetOpenCheckNewVersionTransaction succ");
    }

    @Override
    public void handleError(int errCode, Object context) {
        Logger.log(LOG_TAG, "GetOpenCheckNewVersionTransaction errCode = " + errCode);
        sendError(errCode, context);
    }

}
