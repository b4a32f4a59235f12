/*
 * Process-wide singleton that submits photo files to AlbumService for upload and tracks them by
 * transaction id. Creating it registers two result listeners and makes a temp directory under
 * external storage. The first getInstance also empties that directory. upload takes one of two
 * paths. Auto uploads over 81920 bytes (20*1024*4) get a transaction that is handed to
 * ImageManager with a CompressUploadCallback. Other uploads are submitted directly and recorded in
 * pendingUploads, which removePending later clears. Typed observers are kept in a SparseArray
 * keyed by their type.
 */
package com.netease.cloudalbum.upload;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.netease.log.Logger;
import com.netease.cloudalbum.localscan.LocalPhotoDao;
import com.netease.cloudalbum.localscan.LocalPhotoDaoImpl;
import com.netease.cloudalbum.photoManager.ImageManager;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.transaction2.UploadPhotoTransaction;
import com.netease.util.AlbumUtils;

import java.io.File;
import java.util.HashMap;

public class UploadManager {

    private static UploadManager instance;
    private final String TAG = "UploadService";
    /**
     * Keys are boxed int transaction ids; values are UploadTask.
     */
    HashMap pendingUploads = new HashMap();
    SparseArray observers;
    LocalPhotoDao store = LocalPhotoDaoImpl.getInstance();
    /**
     * Computed once at class load from the external storage root.
     */
    final static String tempDirectory = Environment.getExternalStorageDirectory().toString() + "/Album_temp/";
    private File tempDir;
    Context context;
    private final ServiceCallbackBase firstListener = new UploadSuccessListener(
            this);
    private ServiceCallbackBase secondListener = new UploadResultListener(this);

    private UploadManager(Context context) {
        this.context = context;
        registerListeners();
        tempDir = new File(tempDirectory);
        // mkdirs does nothing if the directory already exists.
        tempDir.mkdirs();

    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; later calls return the existing instance
            // and ignore their argument.
            instance = new UploadManager(context);
            // Runs only when the singleton is created, so files already in the temp directory at
            // that point are deleted once.
            instance.deleteTempFiles();
        }
        return instance;
    }

    /**
     * Returns the removed task's uploadType, or 0 if no task had that id. It also deletes the
     * task's compressed temp file.
     */
    int removePending(int transId) {
        int id = 0;
        // The int key is boxed to match the (int) casts used when tasks are stored.
        UploadTask task = (UploadTask) pendingUploads.remove(transId);
        if (task != null) {
            id = task.uploadType;
            // Directly submitted tasks have a null compressedFile, so only compressed uploads have
            // a file to delete here.
            if ((task.compressedFile != null) && task.compressedFile.exists()) {
                task.compressedFile.delete();
            }
        }
        return id;
    }


    private void registerListeners() {
        AlbumService.getInstance().addListener(firstListener);
        AlbumService.getInstance().addListener(secondListener);
    }

    /**
     * 清除临时文件夹的图片
     */
    private void deleteTempFiles() {
        if (tempDir == null)
            return;
        if (tempDir.isDirectory()) {
            for (File file : tempDir.listFiles()) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public TaskId upload(File file, boolean isAutoUpload, String user, long aid, int type) {
        TaskId id;
        // A missing file yields TaskId(-1). Nothing is submitted and nothing is recorded.
        if(!file.exists()){
            Logger.log(TAG , "file not found: " + file.getPath());
            id = new TaskId(-1);

        }else {
            // Listeners are added again before every upload, so the result depends on how
            // AlbumService.addListener handles a listener that is already registered.
            registerListeners();
            String path = file.getPath();
            UploadPhotoTransaction trans = null;
            String suffix;
            String mime = "image/jpeg";
            suffix = AlbumUtils.getFileExtensionUpper(file.getName());
            // MIME type defaults to JPEG; only a PNG extension, in any case, switches it to
            // image/png.
            if(suffix.equalsIgnoreCase("PNG")){
                mime = "image/png";
            }
            short smid;
            // 20*1024*4 is 81920 bytes. An auto upload of 100000 bytes takes the compress path,
            // while a 50000-byte file, or any non-auto upload, is submitted directly.
            if (isAutoUpload && file.length() > 20 * 1024 * 4) {
                trans = AlbumService.getInstance().createTransferTask(user, path, path, aid, true, false, true, mime, type, context);
                smid = trans.getId();
                // The transaction is created but not submitted here. The callback receives it
                // along with the source file, and the image is loaded at low priority at 1280 by
                // 1280.
                ImageManager.getInstance(context).loadLowPriority(path,
                        new CompressUploadCallback(this, path, user, aid, type, trans, mime, file), 1280, 1280);
                id = new TaskId(smid);
            } else {
                // The short transaction id returned by submitTransfer is widened to int as the map
                // key, matching the lookups in removePending and isPending.
                smid = AlbumService.getInstance().submitTransfer(user, path, path, aid, true, false, true, mime, type, null, context);
                pendingUploads.put((int)smid, new UploadTask(this , type , null , file ,aid));
                id = new TaskId(smid);
            }
        }
        return id;
    }

    public void addObserver(TypedUploadObserver observer) {
        if (observer != null) {
            // The SparseArray is created lazily on the first add; the null check itself is outside
            // any lock.
            if (observers == null) {
                observers = new SparseArray();
            }
            synchronized (observers) {
                // Put replaces any observer already stored for the same type, which is why each
                // type has one slot.
                observers.put(observer.getType(), observer);
            }
        }
    }

    public boolean isPending(int taskId) {
        return pendingUploads.containsKey(taskId);
    }

    public void removeObserver(TypedUploadObserver observer) {
        if (observer != null && observers != null) {
            synchronized (observers) {
                // Removal is by type, so it clears whichever observer holds that slot, not
                // necessarily the instance passed.
                observers.remove(observer.getType());
            }
        }
    }
}
