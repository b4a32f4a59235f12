/*
 * Downloads a whitelist of strings and stores it locally. execute builds a POST request by hand,
 * adding the site-from value and the imei from UpdateHelper to the query string. parseResponse
 * parses the XML reply with ResponseParser.parseWhiteList and replaces the contents of
 * WhiteListStore with it. A parse exception is reported as error 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.localscan.WhiteListStore;
import com.netease.cloudalbum.update.UpdateHelper;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.transaction.TransactionEngine;

public class WhitelistTransaction extends BaseTransaction {

    public WhitelistTransaction(TransactionEngine engine) {
        super(engine, TYPE_131);
    }

    @Override
    public void execute() {
        String imei = UpdateHelper.getImeiFromApp();        
        String url = "https://photos.example/papi/whitelist/?sitefrom=" + CloudAlbumApi.siteFrom + "&supportCellphone=true&imei=" + imei;
        HttpRequest req = new HttpRequest(url, "POST");
        // the request is sent as a POST with an empty body
        byte[] dummy = new byte[0];
        req.setPayload(dummy);
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }

    }

    @Override
    public void parseResponse(String data) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
    
            parser.setInput(new StringReader(data));
            List<String> whitelist = ResponseParser.getInstance().parseWhiteList(parser);
            // An empty list leaves the stored whitelist as it was, so a blank reply cannot wipe
            // it.
            if ( whitelist.size() > 0 ) {
                WhiteListStore.getInstance().replaceAll(whitelist);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null list also lands here, because calling size() on it throws inside the try.
            sendError(1048583, null);
        }
    }
}
