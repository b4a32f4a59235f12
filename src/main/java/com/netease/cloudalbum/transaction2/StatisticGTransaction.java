/*
 * Sends one of three statistics requests about a name and an album name, then reports the XML
 * reply as success or error. The constructor used decides the request: mode -99 is a marker
 * meaning "no mode". With that marker, flag picks buildStatSourceRequest (true) or
 * buildStatActionRequest (false). Any other mode is clamped to 0..4 and sent through
 * buildStatisticActionRequest. Reply handling matches the other statistic transactions: 1 is
 * success, a parse failure or 1048583 is sent as 1048583, and other codes are mapped with TYPE_31.
 */
package com.netease.cloudalbum.transaction2;

import com.netease.log.Logger;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;
import com.netease.transaction.TransactionEngine;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StatisticGTransaction extends BaseTransaction {

    String name;
    String albumName;
    /**
     * -99 means no mode was given. Any other value is clamped into 0..4 on the first execute.
     */
    int mode;
    /**
     * Consulted only when mode is -99.
     */
    boolean flag = false ;

    public StatisticGTransaction(TransactionEngine engine, String name, String albumName) {
        // Passes -99 with flag left false, so this form always sends the action request.
        this(engine, name, albumName,-99);
    }

    public StatisticGTransaction(TransactionEngine engine, String name, String albumName,int mode) {
        super(engine, TYPE_31);
        this.name = name;
        this.albumName = albumName;
        this.mode = mode ;
    }

    public StatisticGTransaction(TransactionEngine engine, String name, String albumName,boolean flag) {
        super(engine, TYPE_31);
        this.name = name;
        this.albumName = albumName;
        // Forces the no-mode path, so flag alone chooses between the source and action requests.
        this.mode = -99 ;
        this.flag = flag;
    }

    @Override
    public void execute() {
        HttpRequest request ;
        if(mode == -99){
            if(flag ){
                request   = CloudAlbumApi.getInstance()
                        .buildStatSourceRequest(name, albumName);
            }else {
                request = CloudAlbumApi.getInstance()
                        .buildStatActionRequest(name, albumName);
            }
        }else {
            // Out-of-range modes fall back to 0. For example, mode 7 or mode -3 is sent as 0. The
            // field is overwritten, so later executes also use 0.
            if(mode <0 || mode > 4){
                mode = 0 ;
            }
            request = CloudAlbumApi.getInstance()
                    .buildStatisticActionRequest(name, albumName ,mode);
        }
        // The request is already built before this check. A cancelled transaction removes itself
        // from the engine and never notifies the listener.
        if (isCancelled()) {
            getEngine().remove(this);
        } else {
            notifyListener(request);
        }
    }

    @Override
    public void parseResponse(String xml) {
        int errorCode  = 0 ;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xml));
            errorCode  = ResponseParser.getInstance().parseStatistic(parser);
        } catch (Exception e) {
            e.printStackTrace();
            // Return early so the default errorCode of 0 is never judged as a server code.
            sendError(1048583,null);
            return;
        }
        if(errorCode == 1){
            sendResult(ResultCodes.SUCCESS,null);
        }else if(errorCode == 1048583){
            sendError(1048583,null);
        }else {
            handleError(errorCode,null);
        }
    }

    /**
     * 异常处理
     *
     * @param code 错误码
     * @param err  错误说明
     */
    @Override
    public void handleError(int code, Object err) {
        // The mapping uses this transaction's type, TYPE_31, and the mapped code is both logged
        // and sent.
        int errCode  = mapErrorCode(code,getType());
        Logger.log("StatisticGTrasaction errCode","errCode = " + errCode);
        sendError(errCode, err);
    }
}
