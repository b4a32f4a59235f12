/*
 * Loads the photo list of one album, keyed by an album id and a numeric photo id. execute turns
 * photoId into a decimal string for buildAlbumPhotoListRequest and forwards the request unless
 * cancelled; otherwise it removes itself from the engine. parseResponse reads the XML reply with
 * ResponseParser.parsePhotoList. A String result is a server code sent through handleError, which
 * maps it by transaction type. A null list or parse failure yields error 1048583 unmapped, and a
 * list is sent as SUCCESS.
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
import com.netease.log.Logger;

public class GetPhotoTransaction extends BaseTransaction {
    String albumId;
    long photoId;
    
    public GetPhotoTransaction(TransactionEngine engine, String albumId, long photoId) {
        super(engine, TYPE_9);
        this.albumId = albumId;
        this.photoId = photoId;
    }

    @Override
    public void execute() {        
        // String.valueOf turns a photoId of 42 into "42"; the request builder takes both ids as
        // strings.
        HttpRequest req = CloudAlbumApi.getInstance().buildAlbumPhotoListRequest(albumId, String.valueOf(photoId));
        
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
            ret = ResponseParser.getInstance().parsePhotoList(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here keeps the error from being followed by a second callback below.
            sendError(1048583, null);
            return;
        }
        // a String result carries the server's error code
        if (ret instanceof String) {
            handleError(Integer.parseInt((String)ret), null);
        } else {
            List photos = (List)ret;
            if (photos == null) {
                sendError(1048583, null);
            } else {
                sendResult(ResultCodes.SUCCESS, photos);
            }
        }
    }

    @Override
    public void handleError(int errCode, Object context) {
        errCode = mapErrorCode(errCode, getType());
        Logger.log("GetPhoto errCode", "errCode = " + errCode);
        sendError(errCode, context);
    }

    @Override
    public void process(byte[] data, String charset) {
        super.process(data, charset);
    }
}
