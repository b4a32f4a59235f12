/*
 * Sends the request that buildApplyGiftRequest builds for giftId under TYPE_130 and parses the
 * reply into an IndexHolder. An index of 1 reports success. Any other index is treated as a raw
 * code for the base handleError; for example, index 0 goes through mapErrorCodeGift and becomes
 * 1507329. A null result or a parser exception gives 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.IndexHolder;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckApplyGiftTransaction extends BaseTransaction {

    String giftId;


    public CheckApplyGiftTransaction(TransactionEngine engine, String giftId)
    {
        super(engine, TYPE_130);
        this.giftId = giftId;
    }

    
    @Override
    public void execute() {
        
        HttpRequest request = CloudAlbumApi.getInstance().buildApplyGiftRequest(giftId); 
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String paramString) {
         IndexHolder ret = null;
         try {
             XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
             factory.setNamespaceAware(true);
             XmlPullParser xpp = factory.newPullParser();
             xpp.setInput( new StringReader (paramString) );
             ret = ResponseParser.getInstance().parseApplyGift(xpp);
         }
         catch (Exception e) {
             e.printStackTrace();
             sendError( 1048583 , null);
             return;
         }

         // The index serves as the status. The finish log line is written only when a holder was
         // returned.
         if(ret != null){
             int code = ret.getIndex();
             if(   code== 1){
                 sendResult(ResultCodes.SUCCESS, ret);
             }else{

                 handleError(code,null);
             }
             Logger.print("CheckApplyGift: parse finish");
         }
         else{

             sendError( 1048583 ,null);
         }
    }

}
