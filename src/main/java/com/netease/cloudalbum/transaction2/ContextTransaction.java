/*
 * Sends a request built from an Android Context, a URL and an optional parameter map. The type
 * -2147483647 matches no case in the mapping helpers, so raw codes get only type-independent or
 * default results.
 */
package com.netease.cloudalbum.transaction2;

import android.content.Context;

import com.netease.transaction.TransactionEngine;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.http.HttpRequest;

import java.util.Map;

public class ContextTransaction extends BaseTransaction{

    private final Context context;
    private final String url;
    private final Map params;

    public ContextTransaction(TransactionEngine engine, Context context, String url)
    {
        this(engine, context, url, null);
    }
    public ContextTransaction(TransactionEngine engine, Context context, String url, Map params)
    {
        super(engine, -2147483647);
        this.context = context;
        this.url = url;
        this.params = params;
    }


    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance().buildActionRequest(context, url, params);
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    /**
     * Left empty, so process decodes the body and reports nothing from it.
     */
    @Override
    public void parseResponse(String paramString) {
    }

}
