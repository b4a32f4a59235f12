/*
 * Signs a user in and stores the returned token. execute builds the login request from username
 * and password and forwards it unless cancelled. parseResponse reads the XML reply into a
 * ShareRecord via ResponseParser.parseLogin, and that record carries the status: its to-name field
 * holds the numeric result code and its from-name field the token. Code 1 saves the token through
 * AlbumService and sends the record as SUCCESS. Any other code goes through handleError and
 * mapErrorCode, while a null record or a parse exception gives error 1048583.
 */
package com.netease.cloudalbum.transaction2;

import android.content.Context;

import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.model.ShareRecord;
import com.netease.cloudalbum.service.AlbumService;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.netease.http.HttpRequest;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class LoginTransaction extends BaseTransaction {
    
    String username;
    String password;
    /**
     * The context is used only for the saveToken call.
     */
    Context context;
    
    public LoginTransaction(TransactionEngine engine, String username, String password, Context context) {
        super(engine, TYPE_1);
        this.username = username;
        this.password = password;
        this.context = context;
    }

    @Override
    public void execute() {     
            
        HttpRequest req = CloudAlbumApi.getInstance().buildLoginRequest(username, password);
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String data) {
        ShareRecord record = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
    
            parser.setInput(new StringReader(data));
            record = ResponseParser.getInstance().parseLogin(parser);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(1048583, null);
            return;
        }
        if (record != null) {
            // A to-name of "1" gives errCode 1 and the success path; "7" would be mapped by
            // mapErrorCode(7, getType()) and sent as an error.
            int errCode = Integer.parseInt(record.getToName());
            if (errCode == 1) {
                // The token is saved before sendResult, so a listener reacting to SUCCESS can
                // already find it stored.
                AlbumService.getInstance().saveToken(record.getFromName(), context);
                sendResult(ResultCodes.SUCCESS, record);
            } else {
                handleError(errCode, null);
            }
            Logger.debug("login: parse finish");
        } else {
            sendError(1048583, null);
        }
    }
    
    @Override
    public void process(byte[] data, String charset) {
        super.process(data, charset);
    }

    @Override
    public void handleError(int errCode, Object context) {
        errCode = mapErrorCode(errCode, getType());
        Logger.log("LoginTransaction errCode", "errCode = " + errCode);
        sendError(errCode, context);
    }
}
