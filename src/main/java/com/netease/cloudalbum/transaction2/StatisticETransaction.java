/*
 * Sends a statistics request built from the Android context and turns the XML reply into a success
 * result or an error. execute builds the request and hands it to the listener unless the
 * transaction was cancelled meanwhile. parseResponse runs the reply through
 * ResponseParser.parseStatistic. A code of 1 is reported as SUCCESS. A parse exception, or a code
 * of 1048583, is sent on as 1048583 without mapping. Any other code goes through handleError,
 * which maps it by this transaction's type before sending it.
 */
package com.netease.cloudalbum.transaction2;

import android.content.Context;

import com.netease.log.Logger;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.http.HttpRequest;
import com.netease.transaction.TransactionEngine;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class StatisticETransaction extends BaseTransaction {

    Context context;

    public StatisticETransaction(TransactionEngine engine, Context context){
        super(engine, TYPE_29);
        this.context = context;
    }

    @Override
    public void execute() {
        HttpRequest request = CloudAlbumApi.getInstance()
                .buildCloudAlbumRequest(context);
        // Cancellation is checked after the request is built, so a cancelled transaction only
        // removes itself from the engine and no request reaches the listener.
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
            // Any reader or parser failure reports 1048583 and returns at once, so the code checks
            // below never see the initial 0.
            sendError(1048583,null);
            return;
        }
        if(errorCode == 1){
            sendResult(ResultCodes.SUCCESS,null);
        }else if(errorCode == 1048583){
            sendError(1048583,null);
        }else {
            // Every other code, 0 included, is translated by handleError rather than passed
            // through raw.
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
          // Adds no behaviour; all handling of the raw bytes is the base class's.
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
        // The mapping is keyed on getType() (TYPE_29 here), so the same raw code can map to a
        // different result in the sibling statistic transactions.
        int errCode  = mapErrorCode(code, getType());
        Logger.log("StatisticETrasaction errCode", "errCode = " + errCode);
        sendError(errCode, err);
    }
}
