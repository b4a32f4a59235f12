/*
 * Queries storage space for one user id. execute builds the request with buildSpaceQueryRequest
 * and forwards it unless cancelled. parseResponse parses the XML reply into a RectBounds with
 * ResponseParser.parseQuerySpace, and the left field of that object holds the status. A status of
 * 1 sends the whole object as SUCCESS and any other value goes to the inherited handleError. A
 * null object or parse exception becomes error 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.model.RectBounds;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class QuerySpaceTransaction extends BaseTransaction {

    String userId;
    
    public QuerySpaceTransaction(TransactionEngine engine, String userId) {
        super(engine, TYPE_129);
        this.userId = userId;
    }

    @Override
    public void execute() {
        HttpRequest req = CloudAlbumApi.getInstance().buildSpaceQueryRequest(userId);
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    }
    
    @Override
    public void parseResponse(String data) {
        RectBounds userSpace = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(data));
            userSpace = ResponseParser.getInstance().parseQuerySpace(parser);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(1048583, null);
            return;
        }
        if (userSpace != null) {
            // With getLeft() of 1 the listener gets the RectBounds itself; with 4, handleError(4,
            // null) is called and no result is sent.
            int errCode = userSpace.getLeft();
            if (errCode == 1) {
                sendResult(ResultCodes.SUCCESS, userSpace);
            } else {
                handleError(errCode, null);
            }
            Logger.debug("QuerySpace: parse finish");
        } else {
            sendError(1048583, null);
        }
    }

}
