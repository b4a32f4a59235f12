/*
 * Fetches a list of server address strings and delivers it to the listener. execute builds the
 * request with buildCometServersRequest and forwards it unless cancelled. parseResponse runs the
 * XML body through a namespace-aware pull parser and ResponseParser.parseServers. A String result
 * is a server code passed to the inherited handleError, a null list or any parse exception becomes
 * error 1048583, and a non-null list is sent as SUCCESS.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.cloudalbum.model.ResponseParser;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;

public class GetAlbumListTransaction extends BaseTransaction {
    public GetAlbumListTransaction(TransactionEngine engine) {
        super(engine, TYPE_115);
    }

    @Override
    public void execute() {
        HttpRequest req = CloudAlbumApi.getInstance().buildCometServersRequest();
        // Cancellation is checked after the request is built, so a cancelled transaction still
        // builds it but drops it and removes itself from the engine.
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String data) {
        Object ret = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(data));
            ret = ResponseParser.getInstance().parseServers(parser);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(1048583, null);
            return;
        }
        // a String result carries the server's error code
        if (ret instanceof String) {
            handleError(Integer.parseInt((String)ret), null);
        } else {
            List<String> cmtServers= (List<String>)ret;
            if (cmtServers == null) {
                sendError(1048583, null);
            } else {
                sendResult(ResultCodes.SUCCESS, cmtServers);
            }
        }
    }
    
}
