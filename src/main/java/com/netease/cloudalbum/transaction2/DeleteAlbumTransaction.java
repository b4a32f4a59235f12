/*
 * Deletes one album by building a request from userId and the album id written as a decimal
 * string, under TYPE_5. The parser returns an int status: 1 is success with no data, 1048583 is
 * forwarded unmapped, and any other value goes to handleError, which logs the mapped code before
 * sending it.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeleteAlbumTransaction extends BaseTransaction {

    String  userId;
    long    albumId;

    public DeleteAlbumTransaction(TransactionEngine engine, String userId, long albumId)
    {
        super(engine, TYPE_5);
        this.userId = userId;
        this.albumId = albumId;
    }


    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance().buildDeleteAlbumsRequest(userId, String.valueOf(albumId));
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String responseStr) {

        Logger.log("DeleteAlbumTransaction", "ResponseSuccess");
         // Stays 0 only if the parser itself returns 0, because an exception returns early. Under
         // TYPE_5, a 0 maps through mapErrorCodeGift to 1048578.
         int errCode = 0;
         
         try {
             XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
             factory.setNamespaceAware(true);
             XmlPullParser xpp = factory.newPullParser();
             xpp.setInput( new StringReader (responseStr) );
             Logger.print("getAid: start parse");
             errCode = ResponseParser.getInstance().parseDeleteAlbum(xpp);
         }
         catch (Exception e) {
             e.printStackTrace();
             sendError( 1048583  , null);
             return;
         }

         if (errCode == 1 )
         {
             sendResult(ResultCodes.SUCCESS, null);
         }
         else if (errCode == 1048583)
         {
             // Sent directly because 1048583 has no case in mapErrorCode, which would turn it into
             // 1048578.
             sendError(1048583, null);
         }
         else{
             handleError(errCode, null);
         }
         Logger.print("DeleteAlbumTransaction: parse finish");


    }
   
    @Override
    public void process(byte[] paramArrayOfByte, String paramString) {
        super.process(paramArrayOfByte, paramString);
    }

    
    @Override
    public void handleError(int error, Object extraErrorInfo) {
        int errCode = mapErrorCode(error, getType());
        Logger.log("Delete Album errCode", "errCode = "+errCode);
        sendError(errCode,extraErrorInfo );        
    }
}
