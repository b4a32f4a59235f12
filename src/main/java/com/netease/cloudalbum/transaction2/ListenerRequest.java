package com.netease.cloudalbum.transaction2;

import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.transaction.TransactionEngine;

/**
 * Uploads the zipped log to the feedback host. The reply body is the id of the stored file, which
 * is delivered as a String for the feedback that names it.
 */
public class ListenerRequest extends BaseTransaction {

    public ListenerRequest(TransactionEngine engine) {
        super(engine, TYPE_24);
    }

    /**
     * The given callback is also registered with the service, so it hears this upload's result.
     */
    public ListenerRequest(TransactionEngine engine, ServiceCallbackBase listener) {
        this(engine);
        AlbumService.getInstance().addListener(listener);
    }

    @Override
    public void execute() {
        if (!isCancelled()) {
            notifyListener(CloudAlbumApi.getInstance().buildLogUploadRequest());
        } else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String str) {
        sendResult(ResultCodes.SUCCESS, str.trim());
    }
}
