/*
 * Sends a statistics request for a single key string and reports the XML reply as success or
 * error. execute builds the request through buildStatOpenRequest and passes it to the listener
 * unless the transaction was cancelled, in which case it removes itself from the engine instead.
 * parseResponse reads the reply with parseStatistic. A result of 1 yields SUCCESS, and a parse
 * failure or 1048583 yields error 1048583 directly. Any other code is mapped by handleError using
 * TYPE_30.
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

public class StatisticFTransaction extends BaseTransaction {

    /**
     * Stored at construction and read only when execute builds the request.
     */
    String key ;

    public StatisticFTransaction(TransactionEngine engine, String key){
        super(engine, TYPE_30);
        this.key  = key;
    }

    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance()
                .buildStatOpenRequest(key);
        // The check comes after the request is built, so a cancelled transaction sends nothing and
        // is dropped from the engine.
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
            // Returning here keeps the unset errorCode of 0 from reaching the branch below.
            sendError(1048583,null);
            return;
        }
        if(errorCode == 1){
            sendResult(ResultCodes.SUCCESS,null);
        }else if(errorCode == 1048583){
            sendError(1048583,null);
        }else {
            // Codes other than 1 and 1048583 still carry a server value, so they are mapped by
            // type instead of being sent raw.
            handleError(errorCode,null);
        }
    }
    /**
     * 接收到返回的数据信息
     *
     * @param data     服务器返回的二进制数据
     * @param encoding 请求的编码类型
     */
    @Override
    public void process(byte[] data, String encoding) {
        super.process(data, encoding);
    }

    /**
     * 异常处理
     *
     * @param code 错误码
     * @param err  错误说明
     */
    @Override
    public void handleError(int code, Object err) {
        // The result depends on getType(), which is TYPE_30 for every instance of this class.
        int errCode  = mapErrorCode(code,getType());
        Logger.log("StatisticCTrasaction errCode","errCode = " + errCode);
        sendError(errCode, err);
    }
}
