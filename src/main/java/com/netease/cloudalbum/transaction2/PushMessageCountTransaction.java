/*
 * Fetches a message count for one user id. execute builds the request with
 * buildMessageCountRequest and forwards it unless cancelled. parseResponse parses the XML reply
 * with ResponseParser.parsePushMessageCount, whose result is either a String server code or a
 * NamedTimestamp. A String goes through handleError, which maps it by transaction type before
 * sendError, and a NamedTimestamp is sent as SUCCESS. A null result or a parse exception yields
 * error 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.cloudalbum.model.NamedTimestamp;
import com.netease.cloudalbum.model.ResponseParser;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class PushMessageCountTransaction extends BaseTransaction {

    String userId;
    
    public PushMessageCountTransaction(TransactionEngine engine, String userId) {
        super(engine, TYPE_117);
        this.userId = userId;
    }

    @Override
    public void execute() {
        HttpRequest req = CloudAlbumApi.getInstance().buildMessageCountRequest(userId);
        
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
            ret = ResponseParser.getInstance().parsePushMessageCount(parser);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(1048583, null);
            return;
        }
        
        // a String result carries the server's error code
        if (ret instanceof String) {
            // For a returned "12" the listener receives sendError(mapErrorCode(12, getType()),
            // null).
            handleError(Integer.parseInt((String)ret), null);
        } else {
            NamedTimestamp pushMsgCount = (NamedTimestamp)ret;
            if (pushMsgCount == null) {
                sendError(1048583, null);
                // This return skips the finish log, which is written only after a String code or a
                // successful result.
                return;
            } else {
                sendResult(ResultCodes.SUCCESS, pushMsgCount);
            }
        }
        Logger.debug("PushMessageCountTransaction: parse finish");
    }

    @Override
    public void handleError(int errCode, Object context) {
        // Server codes from parseResponse arrive here unmapped; 1048583 is sent directly from
        // parseResponse and never mapped.
        errCode = mapErrorCode(errCode, getType());
        Logger.log("PushMessageCountTransaction errCode", "errCode = " + errCode);
        sendError(errCode, context);
    }

}
