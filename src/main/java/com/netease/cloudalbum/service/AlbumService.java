/*
 * A process-wide singleton builds transactions for album, photo, gift, login, statistics and
 * upload work and submits each one to one of two TransactionEngine queues. Each queue is paired
 * with its own RequestDefaults through a ResponseHandler. Uploads are bound to pushQueue, and
 * every other transaction built here goes to requestQueue. Every submit method passes the one
 * shared ListenerDispatcher as callback, so listeners registered with addListener receive progress
 * and results for all of them. The service is also the Readiness of both RequestDefaults, and
 * isReady answers with a synchronous re-login using the last stored account. reset stops both
 * queues and clears the singleton, so the next getInstance builds a new service with new queues.
 */
package com.netease.cloudalbum.service;

import android.content.Context;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.AccountInfo;
import com.netease.cloudalbum.model.ResponseParser;
import com.netease.cloudalbum.model.ShareRecord;
import com.netease.cloudalbum.transaction2.AddAlbumTransaction;
import com.netease.cloudalbum.transaction2.CheckApplyGiftTransaction;
import com.netease.cloudalbum.transaction2.CheckGiftTransaction;
import com.netease.cloudalbum.transaction2.CheckNewVersionTransaction;
import com.netease.cloudalbum.transaction2.ContextTransaction;
import com.netease.cloudalbum.transaction2.DeleteAlbumTransaction;
import com.netease.cloudalbum.transaction2.DeletePhotosTransaction;
import com.netease.cloudalbum.transaction2.FileInfoRequest;
import com.netease.cloudalbum.transaction2.GetAlbumListTransaction;
import com.netease.cloudalbum.transaction2.GetAlbumTransaction;
import com.netease.cloudalbum.transaction2.GetGroupAlbumInfoTransaction;
import com.netease.cloudalbum.transaction2.GetPhotoTransaction;
import com.netease.cloudalbum.transaction2.ListenerRequest;
import com.netease.cloudalbum.transaction2.LoginTransaction;
import com.netease.cloudalbum.transaction2.ModifyAlbumTransaction;
import com.netease.cloudalbum.transaction2.ModifyPhotosTransaction;
import com.netease.cloudalbum.transaction2.PushMessageCountTransaction;
import com.netease.cloudalbum.transaction2.QuerySpaceTransaction;
import com.netease.cloudalbum.transaction2.StatisticATransaction;
import com.netease.cloudalbum.transaction2.StatisticBTransaction;
import com.netease.cloudalbum.transaction2.StatisticCTransaction;
import com.netease.cloudalbum.transaction2.StatisticDTransaction;
import com.netease.cloudalbum.transaction2.StatisticETransaction;
import com.netease.cloudalbum.transaction2.StatisticFTransaction;
import com.netease.cloudalbum.transaction2.StatisticGTransaction;
import com.netease.cloudalbum.transaction2.UploadPhotoTransaction;
import com.netease.cloudalbum.transaction2.WhitelistTransaction;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.cloudalbum.upload.UploadOptions;
import com.netease.common.ConnectionFactory;
import com.netease.log.Logger;
import com.netease.http2.HttpMessage;
import com.netease.http2.Readiness;
import com.netease.http.HttpRequest;
import com.netease.http.RequestDefaults;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.Transaction;
import com.netease.transaction.TransactionCallback;
import com.netease.transaction.TransactionEngine;
import com.netease.util.AlbumUtils;
import com.netease.util.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AlbumService implements Readiness {
    /**
     * Set lazily by getInstance and cleared by reset.
     */
    static AlbumService instance;
    /**
     * Engine for every transaction here except uploads; HTTP requests its transactions produce are
     * enqueued on requestManager.
     */
    TransactionEngine requestQueue;
    RequestDefaults requestManager;
    /**
     * Engine that createTransferTask binds uploads to; cancelTransfers scans only this engine's
     * pending set.
     */
    TransactionEngine pushQueue;
    RequestDefaults pushManager;
    public static final int TIMEOUT_SECONDS = 30;
    /**
     * One dispatcher shared by every submitted transaction, so adding or removing a listener
     * affects callbacks for both queues.
     */
    private ListenerDispatcher listeners = new ListenerDispatcher();

    private AlbumService() {
        requestQueue = new TransactionEngine();
        requestManager = new RequestDefaults();
        // Each queue gets its own ResponseHandler tied to its own manager, so a request produced
        // by a transaction is enqueued on the manager paired with the queue the transaction ran
        // on.
        requestQueue.setListener(new ResponseHandler(requestQueue,
                requestManager));
        requestManager.setReadiness(this);

        pushQueue = new TransactionEngine();
        pushManager = new RequestDefaults();
        pushQueue.setListener(new ResponseHandler(pushQueue, pushManager));
        pushManager.setReadiness(this);

        // The user agent goes through a static setter, so it is not tied to either manager; an app
        // name "X" and client version "1.0" give "X_android/1.0".
        RequestDefaults.setUserAgent(UpdateHelper.getAppName() + "_android/" + UpdateHelper.getClientVersion2(AlbumApp.getInstance()));
    }

    /**
     * Synchronized so that two threads calling at once cannot build two services with separate
     * queues.
     */
    public static synchronized AlbumService getInstance() {
        if (instance == null)
            instance = new AlbumService();
        return instance;
    }

    /**
     * The callback is attached before dispatch, so a transaction that finishes at once already
     * reports to cb.
     */
    protected short submitCommand(BaseTransaction t, TransactionCallback cb) {
        t.setCallback(cb);
        return dispatchCommand(t);
    }

    /**
     * The transaction goes to the engine it was built with, not to a queue chosen here. The
     * returned short id is what cancelRequest takes. Calling this directly leaves the callback as
     * it was, unlike submitCommand.
     */
    public short dispatchCommand(Transaction t) {
        t.getEngine().submit(t);
        return t.getId();
    }

    /**
     * Logs in again on the calling thread with the last stored account and saves the returned
     * token. It returns false when there is no stored account, when the account or password is
     * empty, when the status is not 200, when parsing throws, or when the reply flag is not 1. The
     * method is synchronized, so readiness checks from both managers run one at a time.
     */
    public synchronized boolean doReLogin2() {
        Logger.d("AlbumService", "doReLogin()");
        boolean isSuccess = false;
        AccountInfo accountInfo = AccountDao.getInstance(
                AlbumApp.getInstance()).getLastLoginAccount();
        if (accountInfo != null && !AlbumUtils.isEmpty(accountInfo.account)
                && !AlbumUtils.isEmpty(accountInfo.password)) {
            final HttpRequest request = CloudAlbumApi.getInstance()
                    .buildLoginRequest(accountInfo.account, accountInfo.password);
            HttpMessage mo = ConnectionFactory.createConnection(
                    request.getUrl(), request.getMethod());
            mo.writeBytes(request.getPayloadBytes());
            try {
                mo.getContentLength();
                final int status = mo.getStatusCode();
                if (status == 200) {
                    Logger.d("AlbumService", "ReLogin success");
                    // The whole body is read and decoded as UTF-8 before the XML pull parser sees
                    // it.
                    String xmlString = new String(AlbumUtils.readStream(mo.getInputStream()), "utf-8");
                    XmlPullParserFactory factory = XmlPullParserFactory
                            .newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser pullParser = factory.newPullParser();
                    pullParser.setInput(new StringReader(xmlString));
                    ShareRecord item = ResponseParser.getInstance()
                            .parseLogin(pullParser);
                    if (null != item) {
                        // The login reply keeps its result flag in toName and the token in
                        // fromName, and only a flag of 1 counts as success. A null or non-numeric
                        // flag makes parseInt throw NumberFormatException, which the catch below
                        // absorbs, so the method returns false.
                        if (Integer.parseInt(item.getToName()) == 1) {
                            saveToken(item.getFromName(),
                                    AlbumApp.getInstance());
                            isSuccess = true;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is flushed on every path, including after a parse failure; a
                // flush failure is only printed.
                if (mo != null) {
                    try {
                        mo.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isSuccess;
    }

    @Override
    public boolean isReady() {
        // Every readiness query costs a full login round trip and, on success, replaces the token.
        return doReLogin2();
    }

    /**
     * The upload is bound to pushQueue, not requestQueue. Parameters map as stored: privacy to
     * compressed, reupload to cached, mimeType to hash, uploadType to retry count.
     */
    public UploadPhotoTransaction createTransferTask(String account, String path,
            String uploadPath, long albumId, boolean original, boolean privacy,
            boolean reupload, String mimeType, int uploadType, Context context) {
        UploadOptions task = new UploadOptions();
        // account is stored as the title, uploadPath as the album name and albumId as the size.
        task.setTitle(account);
        task.setPath(path);
        task.setAlbumName(uploadPath);
        task.setSize(albumId);
        task.setOriginal(original);
        task.setCompressed(privacy);
        task.setCached(reupload);
        task.setHash(mimeType);
        task.setRetryCount(uploadType);
        task.setContext(context);
        return new UploadPhotoTransaction(pushQueue, task);
    }

    /**
     * With an existing task, only uploadPath, original, privacy, reupload and mimeType are overwritten.
     * Its title, path, size, retry count and context are kept, and the matching arguments are
     * ignored.
     */
    public short submitTransfer(String account, String path, String uploadPath,
            long albumId, boolean original, boolean privacy, boolean reupload,
            String mimeType, int uploadType, UploadPhotoTransaction task,
            Context context) {
        UploadPhotoTransaction t = task;
        // A null task builds a new upload on pushQueue. Otherwise the same transaction object is
        // updated and submitted again.
        if (t == null) {
            t = createTransferTask(account, path, uploadPath, albumId, original, privacy,
                    reupload, mimeType, uploadType, context);
        } else {
            t.getPhoto().setAlbumName(uploadPath);
            t.getPhoto().setOriginal(original);
            t.getPhoto().setCompressed(privacy);
            t.getPhoto().setCached(reupload);
            t.getPhoto().setHash(mimeType);
        }
        // In both cases the shared dispatcher becomes the callback, replacing any callback the
        // reused task had.
        return submitCommand(t, listeners);
    }

    public short submitFileInfo(String accountName, String sessionId,
            String albumName, String fileName, String hash,
            boolean isUploadFinish, Context context) {
        // Runs on requestQueue, not pushQueue, so cancelTransfers does not reach it.
        FileInfoRequest t = new FileInfoRequest(requestQueue, accountName,
                sessionId, albumName, fileName, hash, isUploadFinish, context);
        return submitCommand(t, listeners);
    }

    public short submitStringCommand(String giftId) {
        CheckApplyGiftTransaction t = new CheckApplyGiftTransaction(
                requestQueue, giftId);
        return submitCommand(t, listeners);
    }

    public short submitCheckGift(String giftId) {
        CheckGiftTransaction t = new CheckGiftTransaction(requestQueue,
                giftId);
        return submitCommand(t, listeners);
    }

    public short submitVersionCheck() {
        CheckNewVersionTransaction t = new CheckNewVersionTransaction(
                requestQueue);
        return submitCommand(t, listeners);
    }

    public short submitCheckRequest(Context context) {
        StatisticETransaction t = new StatisticETransaction(requestQueue,
                context);
        return submitCommand(t, listeners);
    }

    public short submitNamedRequest(String cmd, Context context) {
        // cmd names the operation the ContextTransaction sends. submitErrorCount,
        // submitOpenTransfer, submitUseTransfer and reportTransferSuccess are fixed-command uses
        // of the map form below.
        BaseTransaction t = new ContextTransaction(requestQueue, context, cmd);
        return submitCommand(t, listeners);
    }

    public short submitMapRequest(String cmd, Map data, Context context) {
        BaseTransaction t = new ContextTransaction(requestQueue, context, cmd,
                data);
        return submitCommand(t, listeners);
    }

    public short submitErrorCount(Context context) {
        // The map carries only the current account name, under the key userName.
        Map statisticsMap = new HashMap<String, Object>();
        statisticsMap.put("userName", AccountDao.getInstance(context)
                .getCurrentAccount());
        BaseTransaction t = new ContextTransaction(requestQueue, context,
                "transfererrcount", statisticsMap);
        return submitCommand(t, listeners);
    }

    public short submitServerListRequest() {
        BaseTransaction t = new GetAlbumListTransaction(requestQueue);
        return submitCommand(t, listeners);
    }

    public short submitWithFlags(String cmd, int callsPerSecond, boolean oncePerDay) {
        // callsPerSecond and oncePerDay are passed to the transaction unchanged; nothing here
        // checks them.
        BaseTransaction t = new StatisticDTransaction(requestQueue, cmd,
                callsPerSecond, oncePerDay);
        return submitCommand(t, listeners);
    }

    public short submitDeleteAlbum(String userId, long albumId) {
        DeleteAlbumTransaction t = new DeleteAlbumTransaction(requestQueue,
                userId, albumId);
        return submitCommand(t, listeners);
    }

    public short submitContextString(Context context, String name) {
        StatisticBTransaction t = new StatisticBTransaction(requestQueue,
                context, name);
        return submitCommand(t, listeners);
    }

    public short submitUserRequest(Context context, String name) {
        StatisticATransaction t = new StatisticATransaction(requestQueue,
                context, name);
        return submitCommand(t, listeners);
    }

    public short submitStatisticC(String name) {
        BaseTransaction t = new StatisticCTransaction(requestQueue, name);
        return submitCommand(t, listeners);
    }

    public short submitStatisticF(String name) {
        BaseTransaction t = new StatisticFTransaction(requestQueue, name);
        return submitCommand(t, listeners);
    }

    public short submitPair(String name, String type) {
        StatisticGTransaction t = new StatisticGTransaction(requestQueue, name,
                type);
        return submitCommand(t, listeners);
    }

    public short submitPairSecure(String name, String type) {
        // Same as submitPair except for the extra true argument to the transaction.
        StatisticGTransaction t = new StatisticGTransaction(requestQueue, name,
                type, true);
        return submitCommand(t, listeners);
    }

    /**
     * A null token clears the in-memory token, and also the stored one when an account is current.
     * The login user name is then dropped.
     */
    public void logout(Context context) {
        saveToken(null, context);
        CloudAlbumApi.getInstance().setLoginUserName(null);
    }

    public short submitOpenTransfer(Context context) {
        Map statisticsMap = new HashMap<String, Object>();
        statisticsMap.put("userName", AccountDao.getInstance(context)
                .getCurrentAccount());

        BaseTransaction t = new ContextTransaction(requestQueue, context,
                "opentransfer", statisticsMap);
        return submitCommand(t, listeners);
    }

    public short submitUseTransfer(Context context) {
        Map statisticsMap = new HashMap<String, Object>();
        statisticsMap.put("userName", AccountDao.getInstance(context)
                .getCurrentAccount());

        BaseTransaction t = new ContextTransaction(requestQueue, context,
                "usetransfer", statisticsMap);
        return submitCommand(t, listeners);
    }

    public short reportTransferSuccess(Context context, int count) {
        Map statisticsMap = new HashMap<String, Object>();
        statisticsMap.put("userName", AccountDao.getInstance(context)
                .getCurrentAccount());
        // count is boxed to an Integer; for example, count 5 sends userName with the current
        // account and count 5 under the command transfersuccphotocount.
        statisticsMap.put("count", count);

        BaseTransaction t = new ContextTransaction(requestQueue, context,
                "transfersuccphotocount", statisticsMap);
        return submitCommand(t, listeners);
    }

    /**
     * Cancels every pending upload on pushQueue, where createTransferTask puts them; nothing is
     * resubmitted here.
     */
    public void cancelTransfers() {
        Enumeration pendings = pushQueue.getPending().elements();
        while (pendings.hasMoreElements()) {
            Transaction t = (Transaction) pendings.nextElement();
            // Non-upload transactions pending on pushQueue are left running; each upload is
            // cancelled by its own id.
            if (t instanceof UploadPhotoTransaction)
                pushQueue.cancelTransaction(((UploadPhotoTransaction) t)
                        .getId());
        }
    }

    public short submitQuerySpace(String userName) {
        BaseTransaction t = new QuerySpaceTransaction(requestQueue, userName);
        return submitCommand(t, listeners);
    }

    public short submitStringRequest(String userName) {
        BaseTransaction t = new GetAlbumTransaction(requestQueue, userName);
        return submitCommand(t, listeners);
    }

    public short submitLongRequest(String userName, long seqid) {
        BaseTransaction t = new GetGroupAlbumInfoTransaction(requestQueue,
                userName, seqid);
        return submitCommand(t, listeners);
    }

    public short submitIdLong(String albumId, long photoId) {
        BaseTransaction t = new GetPhotoTransaction(requestQueue, albumId,
                photoId);
        return submitCommand(t, listeners);
    }

    public short submitListenerRequest(ServiceCallbackBase listener) {
        BaseTransaction t = new ListenerRequest(requestQueue, listener);
        return submitCommand(t, listeners);
    }

    public short submitQueueRequest() {
        BaseTransaction t = new ListenerRequest(requestQueue);
        return submitCommand(t, listeners);
    }

    public short submitPushMessageCount(String userName) {
        BaseTransaction t = new PushMessageCountTransaction(requestQueue,
                userName);
        return submitCommand(t, listeners);
    }

    public short submitWhitelist() {
        BaseTransaction t = new WhitelistTransaction(requestQueue);
        return submitCommand(t, listeners);
    }

    public short submitPhotoRecord(String userName, long sequence,
            String albumName, String albumDesc, int status, String photoName,
            String filters) {
        ModifyAlbumTransaction t;
        // Only status 1 passes filters to the transaction. For example, status 1 with filters "a"
        // uses the eight-argument form, while status 0 drops filters whatever its value.
        if (status == 1) {
            t = new ModifyAlbumTransaction(requestQueue, userName, sequence,
                    albumName, albumDesc, status, photoName, filters);
        } else {
            t = new ModifyAlbumTransaction(requestQueue, userName, sequence,
                    albumName, albumDesc, status, photoName);
        }
        return submitCommand(t, listeners);
    }

    public short submitBatchWithKey(String userName, long phoneNumber,
            String newAlbum, List albums) {
        ModifyPhotosTransaction t;
        // An empty list submits nothing and returns (short) -1 instead of a transaction id; a null
        // list throws NullPointerException.
        if (albums.isEmpty() == false) {
            t = new ModifyPhotosTransaction(requestQueue, userName,
                    phoneNumber, newAlbum, albums);
            return submitCommand(t, listeners);
        }
        return (short) -1;
    }

    public short submitBatch(String userName, long photoId, List albums) {
        DeletePhotosTransaction t;
        // As above, an empty list returns (short) -1 without building a DeletePhotosTransaction.
        if (albums.isEmpty() == false) {
            t = new DeletePhotosTransaction(requestQueue, userName, photoId,
                    albums);
            return submitCommand(t, listeners);
        }
        return (short) -1;
    }

    @Deprecated
    public short submitLegacy(String albumName, String albumDesc,
            String albumCover, int status, String href) {
        AddAlbumTransaction t;
        // href is sent only when status is 1 and is dropped otherwise.
        if (status == 1)
            t = new AddAlbumTransaction(requestQueue, albumName, albumDesc,
                    albumCover, status, href);
        else
            t = new AddAlbumTransaction(requestQueue, albumName, albumDesc,
                    albumCover, status);
        return submitCommand(t, listeners);
    }

    public short submitLogin(String userName, String password, Context context) {
        // Asynchronous login reported through the listeners, unlike the blocking doReLogin2 used
        // for readiness.
        LoginTransaction t = new LoginTransaction(requestQueue, userName, password,
                context);
        return submitCommand(t, listeners);
    }

    public void removeListener(ServiceCallbackBase listener) {
        // Removal takes effect for the next callback, because the dispatcher iterates a fresh
        // snapshot each time.
        listeners.removeListener(listener);
    }

    public void addListener(ServiceCallbackBase listener) {
        listeners.addListener(listener);
    }

    public TransactionEngine getRequestQueue() {
        // Only requestQueue is exposed; pushQueue stays private to this service.
        return requestQueue;
    }

    public String getToken() {
        // The token is static on RequestDefaults and shared by both managers. requestManager
        // serves only as a null check here.
        if (null != requestManager) {
            return RequestDefaults.getToken();
        }
        return null;
    }

    /**
     * Reaches both queues, so uploads running on pushQueue are cancelled too (ids are unique
     * across queues).
     */
    public void cancelRequest(short serviceId) {
        requestQueue.cancelTransaction(serviceId);
        pushQueue.cancelTransaction(serviceId);
    }

    /**
     * Sets the token. It is persisted only when an account is current,
     * so without one it lives only in RequestDefaults.
     */
    public void saveToken(String token, Context context) {
        if (null != requestManager) {
            RequestDefaults.setToken(token);
        }
        // A null context skips persistence entirely, and only the static token changes.
        if (null != context) {
            String account = AccountDao.getInstance(context)
                    .getCurrentAccount();
            if (StringUtils.isNotEmpty(account)) {
                AppPreferences.setLoginToken(context, token);
            }
        }
    }

    public void reset() {
        // instance is cleared before the queues stop, so a getInstance call afterwards builds
        // fresh engines and managers. ServiceCleaner.resetService relies on this: its following
        // releaseResources call obtains the new service.
        instance = null;
        requestQueue.stop();
        pushQueue.stop();
        requestManager.shutdown();
        pushManager.shutdown();
    }
}
