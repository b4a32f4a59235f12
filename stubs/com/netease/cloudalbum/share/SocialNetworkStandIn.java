/*
 * Stand-in for a social network's sign-in and share service (the networks and their OAuth pages
 * can't be had here). One subclass a network. Binding answers at once with the network's
 * authorize page and callback address; the callback that the bind screen hands back saves the
 * account in the app's weibo_account table (through its own provider) and reports it bound.
 * A share to a bound account is recorded in SHARED and reported sent; any other is refused.
 */
package com.netease.cloudalbum.share;

import android.content.ContentValues;
import android.content.Context;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.MBlogAccountTable;
import com.netease.cloudalbum.db.WeiboAccountContract;
import com.netease.cloudalbum.transaction.BaseTransaction;
import com.netease.cloudalbum.transaction.CallbackDispatcher;
import com.netease.cloudalbum.transaction.ItemState;
import com.netease.cloudalbum.transaction.ResponseData;
import com.netease.cloudalbum.transaction.ShareCallback;
import com.netease.cloudalbum.transaction.ShareParams;
import com.netease.cloudalbum.transaction.TransactionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SocialNetworkStandIn {

    /** What was shared, one entry a share: type, account name, text, image. */
    public static final List<String[]> SHARED = new ArrayList<String[]>();

    private static short nextId = 1;

    private final int type;
    private final String authorizeUrl;
    private final String callbackUrl;
    private final Map<Short, CallbackDispatcher> binds = new ConcurrentHashMap<Short, CallbackDispatcher>();
    private final Set<String> followed = new HashSet<String>();

    protected SocialNetworkStandIn(int type, String authorizeUrl, String callbackUrl) {
        this.type = type;
        this.authorizeUrl = authorizeUrl;
        this.callbackUrl = callbackUrl;
    }

    private static synchronized short newId() {
        return nextId++;
    }

    private static Context context() {
        return AlbumApp.getInstance();
    }

    /** Starts a bind: the listener gets the authorize page to open (progress 2). */
    public short addListener(final CallbackDispatcher listener) {
        final short id = newId();
        binds.put(id, listener);
        final ShareParams params = new ShareParams(type);
        params.setProgress(2);
        params.setCallback(new ShareCallback(params, authorizeUrl, callbackUrl) {
            @Override
            public void onShareResult(String token, String secret, String uid) {
                bound(id, token, secret, uid);
            }
        });
        listener.onProgress(id, BaseTransaction.TYPE_REQUEST, id, params);
        return id;
    }

    public void removeListener(short id) {
        binds.remove(id);
    }

    private void bound(short id, String token, String secret, String uid) {
        CallbackDispatcher listener = binds.get(id);
        if (listener == null) {
            return;
        }
        if (token == null || token.length() == 0) {
            listener.onResult(id, BaseTransaction.TYPE_REQUEST, TransactionResult.CODE_AUTH_ERROR,
                    new TransactionResult(TransactionResult.CODE_AUTH_ERROR, BaseTransaction.TYPE_REQUEST, null, "no token"));
            return;
        }
        Context context = context();
        ContentValues values = new ContentValues();
        values.put(WeiboAccountContract.ACCOUNT, AccountDao.getInstance(context).getCurrentAccount());
        values.put(WeiboAccountContract.NAME, uid != null ? uid : "user" + Math.abs(token.hashCode() % 100000));
        values.put(WeiboAccountContract.TYPE_WEIBO, type);
        values.put(WeiboAccountContract.TOKEN_WEIBO, token);
        values.put(WeiboAccountContract.SECRET_WEIBO, secret);
        values.put(WeiboAccountContract.LAST_LOGIN, System.currentTimeMillis());
        context.getContentResolver().insert(WeiboAccountContract.CONTENT_URI, values);
        ShareParams done = new ShareParams(type);
        done.setProgress(5);
        listener.onProgress(id, BaseTransaction.TYPE_REQUEST, id, done);
    }

    /** Shares text and an image (a local file, or an address) to a bound account. */
    protected void post(String accountName, String text, String image, CallbackDispatcher callback) {
        short id = newId();
        boolean bound = accountName != null
                && accountName.equals(MBlogAccountTable.findAccount(context(), null, type));
        boolean imageOk = image == null || image.startsWith("http") || new File(image).isFile();
        if (!bound || !imageOk) {
            String message = !bound ? "account not bound" : "image not found";
            callback.onResult(id, BaseTransaction.TYPE_SHARE, TransactionResult.CODE_SEND_ERROR,
                    new TransactionResult(TransactionResult.CODE_SEND_ERROR, BaseTransaction.TYPE_SHARE, null, message));
            return;
        }
        synchronized (SHARED) {
            SHARED.add(new String[] { String.valueOf(type), accountName, text, image });
        }
        ResponseData data = new ResponseData(200);
        data.setPayload(text);
        callback.onProgress(id, BaseTransaction.TYPE_SHARE, id, data);
    }

    /** Asks whether the bound account follows uid; the answer goes to the app's listeners. */
    public void followUser(String uid) {
        ItemState state = new ItemState(0);
        synchronized (followed) {
            state.setCached(followed.contains(uid));
        }
        new Relay().onProgress(newId(), BaseTransaction.TYPE_AUTH, 0, state);
    }

    /** Follows uid; done goes to the app's listeners. */
    public void follow(String uid) {
        synchronized (followed) {
            followed.add(uid);
        }
        new Relay().onProgress(newId(), BaseTransaction.TYPE_SYNC, 0, null);
    }

    /** Hands results on to the app's registry only (DispatchHandler feeds it). */
    private static class Relay extends CallbackDispatcher {
        @Override
        public void onTaskData(int id, int type, Object obj) {
        }

        @Override
        public void onTaskResult(int id, int type, TransactionResult result) {
        }
    }
}
