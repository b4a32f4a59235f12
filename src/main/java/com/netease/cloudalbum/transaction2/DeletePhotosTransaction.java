/*
 * Deletes the listed photos from one album under TYPE_12, passing userId, the album id as a
 * decimal string, and the photo id list to the request builder. The parser returns a String
 * holding a failure code, or some other object on success, which is reported as is. A null result
 * and the String 1048583 both give 1048583 unmapped. Other numeric codes go to handleError; for
 * example, raw code 12 becomes 1048578 because type 12 is neither 10 nor 99.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeletePhotosTransaction extends BaseTransaction {

    String  userId;
    long    albumId;
    List    photoIds;

    public DeletePhotosTransaction(TransactionEngine engine, String userId, long albumId, List photoIds)
    {
        super(engine, TYPE_12);
        this.userId = userId;
        this.albumId = albumId;
        this.photoIds = photoIds;
    }

    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance().buildDeletePhotosRequest(userId, String.valueOf(albumId), photoIds); 
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String responseStr) {
        Logger.log("DeletePhotosTransaction", "ResponseSuccess");
         Object ret = null;
         try {
             XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
             factory.setNamespaceAware(true);
             XmlPullParser xpp = factory.newPullParser();
             xpp.setInput( new StringReader (responseStr) );
             ret = ResponseParser.getInstance().parseDeletePhoto(xpp);
         }
         catch (Exception e) {
             e.printStackTrace();
             sendError( 1048583  , null);
             return;
         }
         if (ret == null)
         {
             sendError(1048583, null);
         }
         else if (ret instanceof String){
             // A non-numeric String throws NumberFormatException here, and process catches it and
             // reports 1048583.
             int errCode = Integer.parseInt((String)ret);            
             if(errCode == 1048583){
                 sendError(1048583, null);
             }else{
                 handleError(errCode, null);
             }
         }else {
             // Any non-null result that is not a String counts as success and is forwarded without
             // a cast.
             sendResult(ResultCodes.SUCCESS, ret);
         }
         Logger.print("DeletePhotosTransaction: parse finish");
    }
    @Override
    public void process(byte[] paramArrayOfByte, String paramString) {
        super.process(paramArrayOfByte, paramString);
    }

    @Override
    public void handleError(int error, Object extraErrorInfo) {
        int errCode = mapErrorCode(error, getType());
        Logger.log("DeletePhotosTransaction errCode", "errCode = "+errCode);
        sendError(errCode,extraErrorInfo );
    }
}
