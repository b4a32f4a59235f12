/*
 * Builds the album-creation request in execute, then turns the server's XML reply into either a
 * success report or a mapped error code. If the transaction was cancelled, execute removes it from
 * the engine instead of handing the request to the listener. The reply reaches parseResponse
 * through the inherited process. A parser result of null, or an exception while parsing, is sent
 * unmapped as 1048583.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.AlbumBrief;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Creates an album from a name, description, cover and privacy value. It reports either the parsed
 * AlbumBrief or an error code that has been mapped for TYPE_4.
 */
public class AddAlbumTransaction extends BaseTransaction {

    private String albumName;
    private String albumDesc;
    private String albumCover;
    private int privacy = 0;
    /**
     * Package-private. The short constructor sets it to an empty string, so that path never passes
     * null to the request builder.
     */
    String extraInfo;
    public AddAlbumTransaction(TransactionEngine engine, String albumName, String albumDesc, String albumCover, int privacy)
    {
        super(engine, TYPE_4);
        this.albumName = albumName;
        this.albumDesc = albumDesc;
        this.albumCover = albumCover;
        this.privacy = privacy;
        extraInfo = "";
    }


    public AddAlbumTransaction(TransactionEngine engine, String albumName, String albumDesc, String albumCover, int privacy, String extraInfo)
    {
        super(engine, TYPE_4);
        this.albumName = albumName;
        this.albumDesc = albumDesc;
        this.albumCover = albumCover;
        this.privacy = privacy;
        this.extraInfo = extraInfo;
    }


    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance().buildAlbumCreateRequest(albumName, albumDesc, albumCover, privacy, extraInfo); 
        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String paramString) {

        Logger.log("AddAlbumTransaction", "ResponseSuccess");
         Object ret = null;
         try {
             XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
             factory.setNamespaceAware(true);
             XmlPullParser xpp = factory.newPullParser();
             xpp.setInput( new StringReader (paramString) );
             ret = ResponseParser.getInstance().parseAddAlbum(xpp);
         }
         catch (Exception e) {
             e.printStackTrace();
             sendError( 1048583 , null);
             return;
         }
         // A String result carries a numeric server code. Under TYPE_4 most codes fall to the
         // defaults of the type-specific helpers: server code 1 becomes 1048578, and 422 becomes
         // 1118212 for any type. A non-numeric String, or a non-null result that is not an
         // AlbumBrief, throws here or at the cast below, and process reports that as 1048583.
         if (ret instanceof String)
         {
             int errCode =  Integer.parseInt((String)ret);
             handleError(errCode, null);
         }
         else if (ret == null){
                
             sendError( 1048583 ,null);
            
         }else{

             sendResult(ResultCodes.SUCCESS, (AlbumBrief) ret);
         }

        Logger.print("AddAlbumTransaction: parse finish");
    }

   
    @Override
    public void process(byte[] paramArrayOfByte, String paramString) {
        super.process(paramArrayOfByte, paramString);
    }


    @Override
    public void handleError(int error, Object extraErrorInfo) {

        int errCode = mapErrorCode(error, getType());
        Logger.log("Add Album errCode", "errCode = "+errCode);

        sendError(errCode,extraErrorInfo );
    }



}
