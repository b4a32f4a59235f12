/*
 * Sends the request that buildApplyGiftCheckRequest builds for giftId under TYPE_128 and parses
 * the reply into a ThumbnailConfig whose width carries a status. Width 0 or 1 is reported as
 * success with the whole object. Other values go to the base handleError; since no helper has a
 * case for 128, width 5 becomes 1048578. A null result or a parser exception gives 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.model.ThumbnailConfig;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckGiftTransaction extends BaseTransaction {

    String giftId;
    
    public CheckGiftTransaction(TransactionEngine engine, String giftId)
    {
        super(engine, TYPE_128);
        this.giftId = giftId;
    }
    
    @Override
    public void execute() {
        
        HttpRequest request = CloudAlbumApi.getInstance().buildApplyGiftCheckRequest(giftId); 
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String paramString) {
        ThumbnailConfig ret = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( new StringReader (paramString) );
            
            ret = ResponseParser.getInstance().parseCheckApplyGift(xpp);
        }
        catch (Exception e) {
            e.printStackTrace();
            sendError( 1048583 , null);
            return;
        }
        if(ret != null){
            // Unlike CheckApplyGiftTransaction, which accepts only 1, this accepts 0 as well as 1
            // for success.
            int code = ret.getWidth();
            if(code == 1|| code == 0){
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
