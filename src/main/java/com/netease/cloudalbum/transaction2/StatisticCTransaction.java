/*
 * Sends a share statistic for one label. execute builds the request with buildStatShareRequest and
 * forwards it unless cancelled; otherwise it removes itself from the engine. parseResponse reads
 * an int status with ResponseParser.parseStatistic. A status of 1 is SUCCESS with no payload,
 * 1048583 is sent unmapped, and any other value is mapped by transaction type in handleError
 * before sendError. A parse exception sends 1048583 and returns early.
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

public class StatisticCTransaction extends BaseTransaction {

    /**
     * Set once by the constructor and only read when execute builds the request.
     */
    String label;
    
    public StatisticCTransaction(TransactionEngine engine, String label) {
        super(engine, TYPE_27);
        this.label = label;
    }

    @Override
    public void execute() {
        HttpRequest req = CloudAlbumApi.getInstance().buildStatShareRequest(label);
        
        if ( !isCancelled() ) {
            notifyListener(req);
        }
        else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String data) {
        int errCode = 0;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(data));
            errCode = ResponseParser.getInstance().parseStatistic(parser);
        } catch (Exception e) {
            e.printStackTrace();
            sendError(1048583, null);
            return;
        }
        
        if (errCode == 1) {
            sendResult(ResultCodes.SUCCESS, null);
        } else if (errCode == 1048583) {
            sendError(1048583, null);
        } else {
            // For example a status of -1 is sent as mapErrorCode(-1, getType()) rather than as -1
            // itself.
            handleError(errCode, null);
        }
    }
    
    @Override
    public void process(byte[] data, String charset) {
        super.process(data, charset);
    }

    @Override
    public void handleError(int errCode, Object context) {
        errCode = mapErrorCode(errCode, getType());
        Logger.log("StatisticCTrasaction errCode", "errCode = " + errCode);
        sendError(errCode, context);
    }

}
