/*
 * Updates an album's name, description, cover, privacy value, password and an extra string on the
 * server. Both constructors fill the same fields, and the shorter one sets the extra string to
 * empty. execute converts the numeric id to a string and forwards the built request unless
 * cancelled. parseResponse gets an int status from ResponseParser.parseModifyAlbum. A status of 1
 * sends SUCCESS with no payload, 1048583 is sent as it is, and any other value is mapped by type
 * in handleError before being sent.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.cloudalbum.model.ResponseParser;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class ModifyAlbumTransaction extends BaseTransaction {
   
    private long albumId;
    private String albumName;
    private String albumDesc;
    private String albumCover;
    
    /**
     * The initializer 0 is always overwritten, since both constructors assign privacy.
     */
    private int privacy = 0;
    private String albumPassword;
    private String albumExtra;
    
    public ModifyAlbumTransaction(TransactionEngine engine,
            String name, long id, String desc, String cover, int
            privacy, String pwd) {
        super(engine, TYPE_6);
        albumId = id;
        albumName = name;
        albumDesc = desc;
        albumCover = cover;
        this.privacy = privacy;
        albumPassword = pwd;
        // An empty extra string is passed to the request builder rather than null when the caller
        // gives none.
        albumExtra = "";
    }
    
    public ModifyAlbumTransaction(TransactionEngine engine,
            String name, long id, String desc, String cover, int
            privacy, String pwd, String extra) {
        super(engine, TYPE_6);
        albumId = id;
        albumName = name;
        albumDesc = desc;
        albumCover = cover;
        this.privacy = privacy;
        albumPassword = pwd;
        albumExtra = extra;
    }

    @Override
    public void execute() {
        
        HttpRequest req = CloudAlbumApi.getInstance().buildAlbumUpdateRequest(albumName, String.valueOf(albumId), albumDesc, albumCover, privacy, albumPassword, albumExtra);
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    
    }

    @Override
    public void parseResponse(String data) {
        Logger.log("ModifyAlbumTransaction", "ResponseSuccess");
        int errCode = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(data));
            Logger.debug("getAid: start parse");
            errCode = ResponseParser.getInstance().parseModifyAlbum(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse exception is folded into the status value, so the single dispatch below
            // reports it as error 1048583.
            errCode = 1048583;
        }
        
        if (errCode == 1) {
            sendResult(ResultCodes.SUCCESS, null);
        } else if (errCode == 1048583) {
            sendError(1048583, null);
        } else {
            // For example a status of 3 becomes sendError(mapErrorCode(3, getType()), null);
            // 1048583 never reaches mapErrorCode.
            handleError(errCode, null);
        }
        Logger.debug("ModifyAlbumTransaction: parse finish");
    }
    
    @Override
    public void process(byte[] data, String charset) {
        super.process(data, charset);
    }

    @Override
    public void handleError(int errCode, Object context) {
        errCode = mapErrorCode(errCode, getType());
        Logger.log("ModifyAlbumTransaction errCode", "errCode = " + errCode);
        sendError(errCode, context);
    }
}
