/*
 * Feedback transaction. execute asks CloudAlbumApi to build the request from the stored fields and
 * hands it to the listener, which presumably sends it; a cancelled transaction is instead removed
 * from the engine. The response text is ignored.
 */
package com.netease.cloudalbum.transaction2;

import android.content.Context;

import com.netease.cloudalbum.service.CloudAlbumApi;
import com.netease.cloudalbum.service.ResultCodes;
import com.netease.transaction.TransactionEngine;

/**
 * Sends a feedback (title, content, optional log file id and contact) to the feedback host. Any
 * 200 reply is success, which carries no data.
 */
public class FileInfoRequest extends BaseTransaction {
    String account;
    String title;
    String content;
    String fileId;
    String contact;
    boolean alternateProduct;
    Context context;

    public FileInfoRequest(TransactionEngine engine, String account, String title, String content,
            String fileId, String contact, boolean alternateProduct, Context context) {
        super(engine, TYPE_25);
        this.account = account;
        this.title = title;
        this.content = content;
        this.fileId = fileId;
        this.contact = contact;
        this.alternateProduct = alternateProduct;
        this.context = context;
    }

    @Override
    public void execute() {
        // Cancellation is checked before the request is built, so a cancelled transaction builds
        // nothing.
        if (!isCancelled()) {
            notifyListener(CloudAlbumApi.getInstance().buildFeedbackRequest(account, title,
                    content, fileId, contact, alternateProduct, context));
        } else {
            getEngine().remove(this);
        }
    }

    @Override
    public void parseResponse(String str) {
        // str is not read, so the body's content cannot turn the reply into an error.
        sendResult(ResultCodes.SUCCESS, null);
    }
}
