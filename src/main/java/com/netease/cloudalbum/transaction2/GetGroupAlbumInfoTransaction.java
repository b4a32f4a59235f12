/*
 * Fetches album information for userId and albumId under TYPE_32 and reports it as an UploadTask.
 * A String parser result is a numeric raw code to be mapped. Otherwise the result is cast to
 * UploadTask, and a null result is reported as 1314817 rather than the 1048583 used elsewhere.
 * Parser exceptions give 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.model.UploadTask;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetGroupAlbumInfoTransaction extends BaseTransaction {

    String  userId;
    long    albumId;

    public GetGroupAlbumInfoTransaction(TransactionEngine engine, String userId, long albumId)
    {
        super(engine, TYPE_32);
        this.userId = userId;
        this.albumId = albumId;
    }


    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance().buildAlbumIdGetRequest(userId, albumId); 
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String responseStr) {
         Object ret = null;
         try {
             XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
             factory.setNamespaceAware(true);
             XmlPullParser xpp = factory.newPullParser();
             xpp.setInput( new StringReader (responseStr) );
             Logger.print("GetGroupAlbumInfoResponse: start parse");
             ret = ResponseParser.getInstance().parseAlbumInfo(xpp);
         }
         catch (Exception e) {
             e.printStackTrace();
             sendError( 1048583 , null);
             return;
         }
         if (ret instanceof String)
         {
             int errCode =  Integer.parseInt((String)ret);
             handleError(errCode, null);
         }
         else {
             // A null result passes this cast and is handled just below. A result of any other
             // type throws ClassCastException, which process reports as 1048583.
             UploadTask task = (UploadTask)ret;
             if(task == null){
                 sendError( 1314817  ,null);
                 return;
             }
             sendResult(ResultCodes.SUCCESS, task);  
         }
         Logger.print("GetGroupAlbumInfoTransaction: parse finish");
    }
   

    @Override
    public void handleError(int error, Object extraErrorInfo) {
          // No helper has a specific case for type 32, so only type-independent codes differ from
          // the defaults; for example, 401 becomes 1048585 and 417 becomes 1118214.
          int errCode = mapErrorCode(error, getType());
          Logger.log("GetAlbumInfoTransaction" , "errCode = "+errCode);          
          sendError(errCode,extraErrorInfo );
    }
}
