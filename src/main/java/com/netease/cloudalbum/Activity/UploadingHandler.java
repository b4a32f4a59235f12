/*
 * Carries upload progress from observed upload commands to the handler's own thread. update()
 * turns each command notification into a message. handleMessage() then either refreshes that
 * item's progress and the title, or hides the item's frame when it is done. Once the queue is idle
 * and the activity is not finishing, it opens the report. Posting through the handler makes these
 * view changes run on the thread that owns the handler, not on the thread calling update().
 */
package com.netease.cloudalbum.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

import com.netease.cloudalbum.upload.UploadCommand;
import com.netease.cloudalbum.upload.UploadStatus;

class UploadingHandler extends Handler implements Observer {

    /**
     * In both message codes, message.obj holds the UploadCommand: 0 marks a command still
     * uploading and 1 a finished one.
     */
    private static final int MSG_UPLOAD_UPDATE = 0;
    private static final int MSG_UPLOAD_DONE = 1;

    final UploadingActivity uploadingActivity;

    UploadingHandler(UploadingActivity uploadingactivity) {
        uploadingActivity = uploadingactivity;
    }

    @Override
    public boolean equals(Object obj) {
        return obj.getClass() == getClass();
    }

    @Override
    public void handleMessage(Message message) {
        UploadCommand uploadcommand = (UploadCommand)message.obj;
        if( message.what == MSG_UPLOAD_UPDATE ){
            uploadingActivity.showProgress(uploadcommand);
            uploadingActivity.updateTitle();
        } else if( message.what == MSG_UPLOAD_DONE){
            View view = uploadingActivity.findItemView(uploadcommand);
            uploadingActivity.hideFrame(view);
            // Opens the report only once the upload queue is idle and the activity is not
            // finishing.
            if( uploadingActivity.isQueueIdle() && !uploadingActivity.isFinishing() )
                uploadingActivity.goToReport();
        }
    }

    @Override
    public void update(Observable observable, Object obj) {
        UploadCommand uploadcommand = (UploadCommand)obj;
        // Commands that are neither UPLOADING nor finished produce no message.
        if( uploadcommand.getStatus() == UploadStatus.UPLOADING ){
            Message message = obtainMessage(MSG_UPLOAD_UPDATE);
            message.obj = uploadcommand;
            message.sendToTarget();
        } else if( uploadcommand.isFinished() ){
            Message message1 = obtainMessage(MSG_UPLOAD_DONE);
            message1.obj = uploadcommand;
            message1.sendToTarget();
        }
    }
}
