/*
 * Updates a set of photos in an album, sending the album id, an owner id, a title and a list of
 * photo ids. execute converts ownerId to a decimal string, builds the request with
 * buildAlbumPhotosUpdateRequest and forwards it unless cancelled; otherwise it removes itself from
 * the engine. parseResponse takes an int status from ResponseParser.parseModifyPhoto and
 * dispatches it once. A status of 1 is SUCCESS without a payload, 1048583 is sent unmapped, and
 * anything else goes through handleError and mapErrorCode.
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

public class ModifyPhotosTransaction extends BaseTransaction {
    String albumId;
    long ownerId;
    String title;
    /**
     * Raw list handed to the request builder as given; its element type is not fixed here.
     */
    List photoIds;

    public ModifyPhotosTransaction(TransactionEngine engine, String id, long ownerId, String title, List photoIds) {
        super(engine, TYPE_11);
        this.albumId = id;
        this.ownerId = ownerId;
        this.title = title;
        this.photoIds = photoIds;
    }

    @Override
    public void execute() {        
        HttpRequest req = CloudAlbumApi.getInstance().buildAlbumPhotosUpdateRequest(albumId, String.valueOf(ownerId), title, photoIds);
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String data) {
        Logger.log("ModifyPhotosTransaction", "ResponseSuccess");
        int errCode = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(data));
            errCode = ResponseParser.getInstance().parseModifyPhoto(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // Setting the status instead of returning lets the branch below report the failure and
            // still log the finish message.
            errCode = 1048583;
        }
        
        if (errCode == 1) {
            sendResult(ResultCodes.SUCCESS, null);
        } else if (errCode == 1048583) {
            sendError(1048583, null);
        } else {
            handleError(errCode, null);
        }
        Logger.debug("ModifyPhotosTransaction: parse finish");
    }
    
    @Override
    public void process(byte[] data, String charset) {
        super.process(data, charset);
    }

    @Override
    public void handleError(int errCode, Object context) {
        errCode = mapErrorCode(errCode, getType());
        Logger.log("ModifyPhotosTransaction errCode", "errCode = " + errCode);
        sendError(errCode, context);
    }
}
