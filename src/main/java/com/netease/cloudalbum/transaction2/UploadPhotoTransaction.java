/*
 * Uploads one photo described by an UploadOptions under TYPE_10 and reports the parsed
 * AlbumDetail. execute builds the request from the current photo, and setPhoto can replace that
 * photo before execute runs. A missing file surfaces as a thrown UploadException with code 6308637
 * rather than as a reported error. In parseResponse, a String is a raw code mapped by handleError,
 * while a null detail or a parser exception gives 1048583.
 */
package com.netease.cloudalbum.transaction2;

import android.util.Log;

import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;
import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.cloudalbum.upload.UploadException;
import com.netease.cloudalbum.upload.UploadOptions;
import com.netease.http.HttpRequest;

import java.io.FileNotFoundException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UploadPhotoTransaction extends BaseTransaction {
    private static final String TAG = "UploadPhotoTransaction";
    private UploadOptions photo;

    public UploadPhotoTransaction(TransactionEngine engine, UploadOptions photo)
    {
        super(engine, TYPE_10);
        this.photo = photo;
    }


    @Override
    public void execute() throws UploadException {
        HttpRequest request;
        try {
            // buildUploadRequest declares FileNotFoundException. It is logged with the path and
            // rethrown as UploadException, so on that path neither notifyListener nor removal from
            // the engine happens.
            request = CloudAlbumApi.getInstance().buildUploadRequest(photo);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found , path = "+photo.getPath());
            throw new UploadException(6308637, e);
        }

        if (!isCancelled()) {
            notifyListener(request);
        }
        else {
            getEngine().remove(this);
        }
    }

    public void setPhoto(UploadOptions photo) {
        this.photo = photo;
    }

    @Override
    public void parseResponse(String response) {
        Object ret = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput( new StringReader(response) );
            ret = ResponseParser.getInstance().parseUploadPhoto(xpp);
        }
        catch (Exception e) {
            e.printStackTrace();
            sendError( 1048583 , null);
            return;
        }

        if (ret instanceof String)
        {
            // Type 10 is one of the two types with their own codes in the numbered helpers: raw
            // code 1 maps to 1323010, and 0 maps to 1323009.
            int errCode =  Integer.parseInt((String)ret);
            handleError(errCode, null);
        }
        else {
            AlbumDetail detail = (AlbumDetail)ret;
            if (detail == null)
            {
                sendError( 1048583 ,null);
            }
            else {
                sendResult(ResultCodes.SUCCESS, detail);
            }

        }
    }

    @Override
    public void process(byte[] data, String encoding) {
        super.process(data, encoding);
    }

    public UploadOptions getPhoto() {
        return this.photo;
    }

    @Override
    public void handleError(int error, Object extraErrorInfo) {
        int errCode = mapErrorCode(error, getType());
        Logger.log("UploadPhotoTransaction errCode", "errCode = "+errCode);
        sendError(errCode,extraErrorInfo );
    }


}
