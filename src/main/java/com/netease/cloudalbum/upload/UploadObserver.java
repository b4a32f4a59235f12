/*
 * Runs the upload queue one photo at a time. update reacts to command status notifications.
 * WAITING starts the next upload when nothing is in flight, and CANCLE cancels any in-flight
 * request whose command matches. startNextUpload polls UploadQueue, failing commands that do not
 * pass prepareUpload. It submits the first one that passes through UploadManager and stores it in
 * the static pendingCommands map under its transaction id. ResultObserver later removes that entry
 * and calls startNextUpload again, which keeps the chain going. The constructor puts a TYPE_UPLOAD
 * ResultObserver into UploadManager's observer slot.
 */
package com.netease.cloudalbum.upload;

import android.content.Context;
import android.util.Log;

import com.netease.cloudalbum.app.ErrorMessages;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.util.NetworkUtils;
import com.netease.cloudalbum.update.UpdateHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UploadObserver implements Observer {

    private UploadManager uploadManager = null;
    /**
     * Static and shared with ResultObserver, which removes entries as results arrive. Its size is
     * how update decides whether an upload is already in flight.
     */
    static final Map pendingCommands = new ConcurrentHashMap();
    final Context context;
    private final AccountDao database;
    private final TypedUploadObserver observer;
    private static final String TAG = "UploadObserver"  ;

    public UploadObserver(Context context) {
        this.observer= new ResultObserver(this, TypedUploadObserver.TYPE_UPLOAD);
        this.context = context;
        this.database = AccountDao.getInstance(context);
        this.uploadManager = UploadManager.getInstance(context);
        // Removing first clears the TYPE_UPLOAD slot before this instance's ResultObserver takes
        // it.
        this.uploadManager.removeObserver(this.observer);
        this.uploadManager.addObserver(this.observer);
    }

    private boolean isNetworkChanged(final int priority) {
        // True only when priority is 1 and the current network type is not 1. For example,
        // priority 1 on type 0 gives true, while priority 0 never fails this check.
        if ((NetworkUtils.getNetworkType(context) != priority)
                && (priority  == 1))
            return true;
        return false;
    }


    /**
     * Checks run in this order, and the first failure calls fail, which notifies FAIL to the
     * queue's observers. Only a command passing all four returns true.
     */
    private boolean prepareUpload(UploadCommand command) {
        boolean pass = false;
        UploadOptions params = command.getParams();
        if (!command.getFile().exists()) {
            command.fail(6308637, ErrorMessages.getErrorMessage(6308637));
        } else if (!UpdateHelper.isNetworkAvailable(context)) {
            Log.w(TAG, "Network is not found!Upload file = " + command.getFile());
            command.fail(3145730, ErrorMessages.getErrorMessage(3145730));
        } else if (isNetworkChanged(params.getPriority())) {
            command.fail(3145734, ErrorMessages.getErrorMessage(3145734));
        } else if (!AccountDao.getInstance(context).refreshLogin()) {
            command.fail(1118208, ErrorMessages.getErrorMessage(1118208));
        } else {
            pass = true;
        }
        return pass;
    }

    /**
     * 开始上传下一个队列中的照片
     */
    final void startNextUpload() {
        UploadQueue queue = UploadQueue.getInstance();
        UploadCommand command = null;
        // The queue lock is held while polling and checking, so synchronized queue methods such as
        // enqueue and cancelAll wait until a command is chosen.
        synchronized (queue) {
            // Each command that fails its checks is consumed and marked FAIL. The loop ends at the
            // first passing command or when the queue is empty.
            for (;;) {
                command = queue.poll();
                if (command == null) {
                    break;
                }
                if (prepareUpload(command))
                    break;
            }
        }
        if (command != null) {
            // Marking UPLOADING first notifies the statistics observer before submission.
            command.startUploading();
            uploadManager.addObserver(this.observer);
            // The command's autoRetry option is passed as upload's isAutoUpload flag, so it
            // decides whether large files take the compress path.
            TaskId transId = uploadManager.upload(command.getFile(), command.getParams().isAutoRetry(), database.getCurrentAccount(), command.getAlbumId(), TypedUploadObserver.TYPE_UPLOAD);

            synchronized (pendingCommands) {
                // Entries are keyed by the TaskId value, which is the id ResultObserver receives
                // on completion.
                pendingCommands.put(transId.getTaskId(), command);
            }

            Log.d(TAG, "start execute upload : filename=" + command.getFile().getName() + ";aid=" + command.getAlbumId() + ";transId = " + transId.getTaskId());
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any UploadObserver, whatever its context.
        return o.getClass() == UploadObserver.class; 
    }

    /**
     * 获取到照片加入队列回调,启动照片上传
     */
    @Override
    public void update(Observable observable, Object data) {
        UploadCommand command = (UploadCommand) data;
        if (command.getStatus() == UploadStatus.WAITING) {
            // Starting only when the map is empty keeps a single upload in flight; later starts
            // come from ResultObserver.
            if (pendingCommands.size() == 0) {
                startNextUpload();
            }
        } else if (command.getStatus() == UploadStatus.CANCLE) {
            if (pendingCommands.size() > 0) {
                Set entrys = pendingCommands.entrySet();
                for (Iterator iterator = entrys.iterator(); iterator
                        .hasNext();) {
                    Entry entry = (Entry) iterator.next();
                    // Matching uses UploadCommand.equals, which includes the random UUID, so only
                    // the exact cancelled command matches. Removing during iteration works because
                    // ConcurrentHashMap iterators are weakly consistent.
                    if (command.equals(entry.getValue())) {
                        AlbumService.getInstance()
                                .cancelRequest(((Integer) entry.getKey()).shortValue());
                        pendingCommands.remove(entry.getKey());
                    }
                }
            }
        }
    }
}
