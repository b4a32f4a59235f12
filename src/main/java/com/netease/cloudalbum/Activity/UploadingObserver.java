/*
 * Observes upload commands and shows the activity's background notification when a finished
 * command leaves the upload queue idle. Unfinished commands are ignored.
 */
package com.netease.cloudalbum.Activity;

import java.util.Observable;
import java.util.Observer;

import com.netease.cloudalbum.upload.UploadCommand;

class UploadingObserver implements Observer {

    final UploadingActivity uploadingActivity;

    UploadingObserver(UploadingActivity uploadingactivity) {
        uploadingActivity = uploadingactivity;
    }

    @Override
    public boolean equals(Object obj) {
        // All instances compare equal, so an Observable registers at most one UploadingObserver
        // and deleteObserver removes it given any instance.
        return getClass() == obj.getClass();
    }

    @Override
    public void update(Observable observable, Object obj) {
        UploadCommand uploadcommand = (UploadCommand)obj;
        // The background notification appears only for a finished command once the upload queue
        // is idle.
        if( uploadcommand.isFinished() && uploadingActivity.isQueueIdle() )
            uploadingActivity.showBackgroundNotification();
    }
}
