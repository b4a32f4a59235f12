/*
 * Receives upload results for the TYPE_UPLOAD observer slot and moves the upload queue forward.
 * Both onEvent10 overloads first remove the command stored under the transaction id in
 * UploadObserver.pendingCommands. The success overload records the file length as the uploaded
 * size and marks the command succeeded. The failure overload marks it failed and, for two
 * particular error codes, clears the saved default upload album. Both then call
 * owner.startNextUpload. They do so even when the id is unknown, so the chain continues after a
 * lost entry.
 */
package com.netease.cloudalbum.upload;

import android.util.Log;

import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.app.ErrorMessages;
import com.netease.cloudalbum.model.AlbumDetail;

class ResultObserver  extends TypedUploadObserver{

    /**
     * The UploadObserver whose queue this observer advances; its context is also used for
     * preferences.
     */
    final UploadObserver owner ;
    ResultObserver(UploadObserver observer, int type){
        super(type);
        this.owner = observer ;
    }

    @Override
    public void onEvent10(int transactionId, AlbumDetail result) {
        UploadCommand command = null;

        synchronized (UploadObserver.pendingCommands) {
            // Removing rather than reading makes each id complete at most once. It also empties
            // the map, which UploadObserver.update treats as "nothing in flight".
            command = (UploadCommand) UploadObserver.pendingCommands.remove(transactionId);
        }
        Log.d("UploadObserver", "Upload photo success , transactionId = " + transactionId + " command = " + command + " tempMap = " + UploadObserver.pendingCommands);
        if (command != null) {
            // The uploaded size is taken as the whole original file's length, not a count of bytes
            // sent. It feeds getSpeed and the byte statistics.
            command.setActualUploadSize(command.getFile().length());
            command.succeed();
        } else {
            Log.e("UploadObserver", "transactionId is not found : " + transactionId);
            if (UploadObserver.pendingCommands.size() > 0) {
                Log.d("UploadObserver", "temp map retains = " + UploadObserver.pendingCommands);
            }
        }
        // Called on every result, including unknown ids, so a missing entry does not stall the
        // queue.
        owner.startNextUpload();
    }

    @Override
    public boolean equals(Object o) {
        // Any two ResultObserver instances are equal, whatever their owner or type.
        if( o.getClass() == getClass())
            return  true ;
        return false ;
    }

    @Override
    public void onEvent10(int transactionId, int errorCode, String errMsg) {
        UploadCommand command = null;

        synchronized (UploadObserver.pendingCommands) {
            command = (UploadCommand) UploadObserver.pendingCommands.remove(transactionId);
        }
        Log.w("UploadObserver", "Upload photo fail , transactionId = " + transactionId + " command = " + command + " tempMap = " + UploadObserver.pendingCommands);
        if (command != null) {
            command.fail(errorCode, ErrorMessages.getErrorMessage(errorCode));
            /**
             * 重置默认上传的相册
             */
            if((errorCode == 1314817||errorCode == 1323014)&&
                    AppPreferences.getLastUploadAlbumId(owner.context) == command.getAlbumId()){
                AppPreferences.saveLastUploadAlbum(owner.context, -1L, "", -1);
            }
        } else {
            Log.e("UploadObserver", "transactionId is not found : " + transactionId);
            if (UploadObserver.pendingCommands.size() > 0) {
                Log.w("UploadObserver", "temp map retains = " + UploadObserver.pendingCommands);
            }
        }
        // As on success, the next waiting command is started whatever the outcome.
        owner.startNextUpload();
    }
}
