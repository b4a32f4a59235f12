/*
 * Reads and writes accounts-table rows through the ContentResolver, as one process-wide instance
 * from getInstance. saveAccount and setLastLogin keep the lastlogin flag on one row by clearing it
 * on all rows first. getLastLoginAccount reads that row back, and the current-account, album-id,
 * backup-net, backup-pattern, cancel and first-login getters derive from it. The account name and
 * album id are cached in fields, and both caches are reset whenever the login account changes.
 * refreshLogin resubmits the stored credentials through AlbumService, and AccountLoginListener
 * unregisters itself once a result arrives.
 */
package com.netease.cloudalbum.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.netease.log.Logger;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.util.AlbumUtils;
import com.netease.util.StringUtils;

/**
 * 处理帐号信息
 *
 */
public class AccountDao {
    /**
     * The application context from getInstance, used for every ContentResolver call.
     */
    Context context;

    /**
     * Cached login account with the casing passed to saveAccount or setLastLogin, or loaded lazily
     * from the lastlogin row; getCurrentAccount lowercases it on return.
     */
    private String currentAccount = null;
    /**
     * Cached mobile album id of the current account; null means getMobileAlbumId reloads it from
     * the lastlogin row on its next call.
     */
    private String cachedAlbumId = null;

    static AccountDao sInstance;

    private AccountDao(Context context) {
        this.context = context;
    }

    /**
     * Static, so the ten-minute throttle in refreshLogin is shared process-wide; 0 means no
     * attempt has been made yet.
     */
    static Long lastLoginCheckTime = 0L;
    /**
     * refreshLogin adds this same object and AccountLoginListener removes it, so the removal
     * matches what was registered.
     */
    ServiceCallbackBase loginListener = new AccountLoginListener(this);

    /**
     * 生成按账号匹配的查询条件，账号中的单引号会被转义
     */
    private static String accountWhere(String account) {
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so a'b
        // becomes account = 'a''b'; a null account becomes the literal text null through
        // String.valueOf.
        return "account = " + DatabaseUtils.sqlEscapeString(String.valueOf(account));
    }

    public static Cursor queryAccount(Context context, String account) {
        // With a null account the where clause stays null, so every account row is returned,
        // newest timestamp first.
        String where = null;
        if (account != null)
            where = accountWhere(account);
        Cursor cursor = context.getContentResolver().query(AccountContract.CONTENT_URI,
                null, where, null, "timestamp DESC");
        return cursor;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; only the application
     * context is kept, so the singleton does not hold on to a caller's Activity.
     */
    public synchronized static AccountDao getInstance(Context context){
        if(sInstance == null){
            sInstance = new AccountDao(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getCurrentAccount() {
        // Loads the account lazily; it stays null while no row has lastlogin = 1, so later calls
        // query again.
        if (currentAccount == null) {
            AccountInfo info = getLastLoginAccount();
            if (info != null)
                currentAccount = info.account;
        }
        // Lowercased on return because the cached field may keep the caller's casing, while
        // saveAccount stores the lowercase form.
        return currentAccount != null ? currentAccount.toLowerCase() : null;
    }

    public void setLastBackupNet(String account, String net) {
        Logger.log("setLastBkNet", "use="+account+"   net="+net);
        // Matches the account exactly as passed, without lowercasing; saveAccount stores names in
        // lowercase, so a mixed-case name updates no row.
        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.LAST_BACKUP_NET, net);

        context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
    }

    /**
     * @param password 为null时保存空字符串
     * @param savePassword 是否保留密码
     * @param autoLogin 是否自动登录
     */
    public void saveAccount(String account, String password, boolean savePassword, boolean autoLogin) {
        if(AlbumUtils.isEmpty(account))
            return;

        currentAccount = account;
        // Resetting the album-id cache makes getMobileAlbumId reload the id for the newly saved
        // account.
        cachedAlbumId = null;

        String where  = accountWhere(account.toLowerCase());
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.LAST_LOGIN, 0);
        // Clearing lastlogin on every row first (null where) leaves the row written below as the
        // only one with lastlogin = 1, which getLastLoginAccount depends on.
        context.getContentResolver().update(AccountContract.CONTENT_URI, cv, null, null);

        cv.clear();
        cv.put(AccountColumns.TIMESTAMP, System.currentTimeMillis());
        cv.put(AccountColumns.ACCOUNT, account.toLowerCase());
        cv.put(AccountColumns.SAVE_PASSWORD, savePassword ? 1 : 0);
        cv.put(AccountColumns.AUTO_LOGIN, autoLogin ? 1 : 0);
        cv.put(AccountColumns.LAST_LOGIN, 1);
        if(password != null) {
            cv.put(AccountColumns.PASSWORD, password);
        }
        else{
            cv.put(AccountColumns.PASSWORD, "");
        }

        // Inserts when no row matches and otherwise updates in place, so this path never adds a
        // second row for the same lowercase name; only a new row gets INT_VALUE1 = 0, and an
        // existing row keeps its first-login flag.
        Cursor cursor = queryAccount(context, account.toLowerCase());
        if (cursor == null || cursor.getCount() == 0) {
            cv.put(AccountColumns.INT_VALUE1, 0);
            context.getContentResolver().insert(AccountContract.CONTENT_URI, cv);
        } else {
            context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
        }
        if (cursor != null)
            cursor.close();
    }

    /**
     * 设置账号是否为上次登录的账号，设为true时先清除所有账号的该标志<br/>
     * @param isLastLogin
     */
    public void setLastLogin(String account, boolean isLastLogin) {
        if(AlbumUtils.isEmpty(account))
            return;

        // The cache is set to this account even when isLastLogin is false.
        currentAccount = account;
        cachedAlbumId = null;

        String where  = accountWhere(account.toLowerCase());
        ContentValues cv = new ContentValues();
        // Only setting the flag to true clears it on other rows; setting it to false clears just
        // this account's row and leaves the others untouched.
        if (isLastLogin) {
            cv.clear();
            cv.put(AccountColumns.LAST_LOGIN, 0);
            context.getContentResolver().update(AccountContract.CONTENT_URI, cv, null, null);
        }

        cv.clear();
        cv.put(AccountColumns.LAST_LOGIN, isLastLogin ? 1 : 0);
        context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
    }

    /**
     * 更新备份的相关状态
     */
    public void updateBackupStatus(String account, boolean isBackedUp, long backupTime,
            long lastScanTime, int backupCount, int failedCount, long usedFlow, int backupStatusCode) {
        if(AlbumUtils.isEmpty(account))
            return;

        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.IS_BACKED_UP, isBackedUp ? 1 : 0);
        cv.put(AccountColumns.BACKUP_TIME, backupTime);
        // lastScanTime has no column of its own; it is kept in the generic INT_VALUE2 and read
        // back as AccountInfo.intValue2.
        cv.put(AccountColumns.INT_VALUE2, lastScanTime);
        cv.put(AccountColumns.BACKUP_COUNT, backupCount);
        cv.put(AccountColumns.FAILED_COUNT, failedCount);
        cv.put(AccountColumns.USED_FLOW, usedFlow);
        cv.put(AccountColumns.BACKUP_STATUS_CODE, backupStatusCode);

        Cursor cursor = queryAccount(context, account);

        // No row is inserted when the account is missing, so the status for an unknown account is
        // dropped.
        if (cursor != null && cursor.getCount() > 0) {
            context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
        }

        if(cursor != null)
            cursor.close();
    }

    /**
     * 记入当前是首次登录还是切换过来的
     */
    public void setCurrentFlag(boolean isFirst) {
        // Targets the current account in lowercase; the flag is stored in INT_VALUE1, which
        // getAccount and getLastLoginAccount expose as isDefault.
        String account = getCurrentAccount();
        if(AlbumUtils.isEmpty(account))
            return;

        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.INT_VALUE1, isFirst ? 1 : 0);

        Cursor cursor = queryAccount(context, account);

        if (cursor != null && cursor.getCount() > 0) {
            context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
        }

        if(cursor != null)
            cursor.close();
    }

    public boolean isCurrentAccount(String account) {
        String currentAccount = getCurrentAccount();
        // Compares the value that AlbumUtils.getAccountName returns for the current account with
        // the argument, case-sensitively.
        return AlbumUtils.getAccountName(currentAccount).equals(account);
    }

    public AccountInfo getAccount(String account) {
        AccountInfo info = null;
        // Takes the newest matching row; with a null account that is the newest row among all
        // accounts.
        Cursor cursor = queryAccount(context, account);

        if (cursor != null && cursor.moveToFirst()) {
            info = new AccountInfo(this);
            info.account = cursor.getString(cursor.getColumnIndex(AccountColumns.ACCOUNT));
            info.password = cursor.getString(cursor.getColumnIndex(AccountColumns.PASSWORD));
            info.autoLogin = cursor.getInt(cursor.getColumnIndex(AccountColumns.AUTO_LOGIN)) != 0;
            info.savePassword = cursor.getInt(cursor.getColumnIndex(AccountColumns.SAVE_PASSWORD)) != 0;
            info.isBackedUp = cursor.getInt(cursor.getColumnIndex(AccountColumns.IS_BACKED_UP)) != 0;

            // Backup fields are read only for accounts marked as backed up; otherwise they keep
            // whatever values AccountInfo starts them with.
            if (info.isBackedUp) {
                info.backupTime = cursor.getLong(cursor.getColumnIndex(AccountColumns.BACKUP_TIME));
                info.intValue2 = cursor.getLong(cursor.getColumnIndex(AccountColumns.INT_VALUE2));
                info.backupCount = cursor.getInt(cursor.getColumnIndex(AccountColumns.BACKUP_COUNT));
                info.usedFlow = cursor.getLong(cursor.getColumnIndex(AccountColumns.USED_FLOW));
                info.failedCount = cursor.getInt(cursor.getColumnIndex(AccountColumns.FAILED_COUNT));
                info.backupStatusCode = cursor.getInt(cursor.getColumnIndex(AccountColumns.BACKUP_STATUS_CODE));
                info.lastBackupNet = cursor.getString(cursor.getColumnIndex(AccountColumns.LAST_BACKUP_NET));
                info.backupPattern = cursor.getInt(cursor.getColumnIndex(AccountColumns.BACKUP_PATTERN)) != 0;
                info.isCancelled = cursor.getInt(cursor.getColumnIndex(AccountColumns.IS_CANCELLED)) != 0;
            }
            info.mobileAlbumId = cursor.getString(cursor.getColumnIndex(AccountColumns.MOBILE_ALBUM_ID));
            // isDefault comes from INT_VALUE1 (the first-login flag), not from the isdefault
            // column, and is true only when the value is 1.
            info.isDefault = cursor.getInt(cursor.getColumnIndex(AccountColumns.INT_VALUE1)) == 1;
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    public boolean hasLastAccount() {
        AccountInfo lastAccount = getLastLoginAccount();
        return lastAccount != null;
    }

    /**
     * 获取当前账号的容器id
     */
    public String getMobileAlbumId() {
        // A null id means only that nothing is loaded yet, so a missing id is queried again on
        // every call.
        if (cachedAlbumId == null) {
            AccountInfo info = getLastLoginAccount();
            if (info != null)
                cachedAlbumId = info.mobileAlbumId;
        }
        return cachedAlbumId;
    }

    /**
     * @return 当前账号是否为首次登录
     */
    public boolean isCurrentFlag() {
        AccountInfo info = getLastLoginAccount();
        // Returns false when no lastlogin row exists.
        return info != null ? info.isDefault : false;
    }

    /**
     * 在数据库中修改一个（多个）账号的自动登录设置。注意这里只修改该账号本身的属性，跟它的其它属性无关。
     */
    public boolean setAutoLogin(String account, boolean autoLogin) {
        if(AlbumUtils.isEmpty(account))
            return false;

        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.AUTO_LOGIN, autoLogin ? 1 : 0);

        // Returns true only when exactly one row changed; no matching row and duplicate rows both
        // give false.
        if(context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null) == 1)
            return true;
        return false;
    }

    /**
     *
     * @param account 为空时返回false
     */
    public boolean setSavePassword(String account, boolean savePassword) {
        if(AlbumUtils.isEmpty(account))
            return false;

        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.SAVE_PASSWORD, savePassword ? 1 : 0);

        // As in setAutoLogin, returns true only when exactly one row is updated.
        if(context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null) == 1)
            return true;
        return false;
    }

    /**
     * @return 返回该用户上一次备份使用的网络<br />
     *         没有记录时返回""
     */
    public String getLastBackupNet() {
        AccountInfo info = getLastLoginAccount();
        // lastBackupNet is filled only when the account is marked backed up, so an account never
        // backed up yields an empty string even if the column holds a value.
        if (info != null && info.lastBackupNet != null) {
            return info.lastBackupNet;
        }
        return "";
    }

    /**
     * @return 返回该用户上一次备份模式
     */
    public boolean isBackupPattern() {
        AccountInfo info = getLastLoginAccount();
        // backupPattern is loaded only for backed-up accounts, so false also covers accounts that
        // were never backed up and a missing account.
        return info != null && info.backupPattern;
    }

    /**
     * @return 备份是否已被取消
     */
    public boolean isBackupCancelled() {
        AccountInfo info = getLastLoginAccount();
        // Returns false unless the last-login account is marked backed up and its cancel column is
        // non-zero.
        return info != null && info.isCancelled;
    }

    /**
     * @return 获取上次登录的帐号信息
     *
     */
    public AccountInfo getLastLoginAccount() {
        AccountInfo info = null;

        // read account info from account table
        ContentResolver resolver = context.getContentResolver();
        // If several rows carry lastlogin = 1, the one with the newest timestamp wins.
        Cursor cursor = resolver.query(AccountContract.CONTENT_URI, null, "lastlogin = 1", null, "timestamp DESC");
        try{
            if (cursor != null && cursor.moveToFirst()) {
                 info = new AccountInfo(this);
                info.account = cursor.getString(cursor.getColumnIndex(AccountColumns.ACCOUNT));
                info.password = cursor.getString(cursor.getColumnIndex(AccountColumns.PASSWORD));
                info.autoLogin = cursor.getInt(cursor.getColumnIndex(AccountColumns.AUTO_LOGIN)) != 0;
                info.savePassword = cursor.getInt(cursor.getColumnIndex(AccountColumns.SAVE_PASSWORD)) != 0;
                info.isBackedUp = cursor.getInt(cursor.getColumnIndex(AccountColumns.IS_BACKED_UP)) != 0;

                if (info.isBackedUp) {
                    info.backupTime = cursor.getLong(cursor.getColumnIndex(AccountColumns.BACKUP_TIME));
                    info.intValue2 = cursor.getLong(cursor.getColumnIndex(AccountColumns.INT_VALUE2));
                    info.backupCount = cursor.getInt(cursor.getColumnIndex(AccountColumns.BACKUP_COUNT));
                    info.usedFlow = cursor.getLong(cursor.getColumnIndex(AccountColumns.USED_FLOW));
                    info.failedCount = cursor.getInt(cursor.getColumnIndex(AccountColumns.FAILED_COUNT));
                    info.backupStatusCode = cursor.getInt(cursor.getColumnIndex(AccountColumns.BACKUP_STATUS_CODE));
                    info.lastBackupNet = cursor.getString(cursor.getColumnIndex(AccountColumns.LAST_BACKUP_NET));
                    info.backupPattern = cursor.getInt(cursor.getColumnIndex(AccountColumns.BACKUP_PATTERN)) != 0;
                    info.isCancelled = cursor.getInt(cursor.getColumnIndex(AccountColumns.IS_CANCELLED)) != 0;
                }
                info.mobileAlbumId = cursor.getString(cursor.getColumnIndex(AccountColumns.MOBILE_ALBUM_ID));
                info.isDefault = cursor.getInt(cursor.getColumnIndex(AccountColumns.INT_VALUE1)) == 1;
                cursor.close();
            }
        }finally{
            // The finally block also closes the cursor when a column read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * 更新指定账号的备份模式：是累增备份还是全量备份
     */
    public void setBackupPattern(String account, boolean backupPattern) {
        // There is no empty-account guard here; a null account matches the literal text null
        // through accountWhere.
        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.BACKUP_PATTERN, backupPattern ? 1 : 0);

        context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
    }

    /**
     * 更新当前账号的容器ID
     *
     * @param albumId 容器ID
     */
    public void setMobileAlbumId(String albumId) {
        String account = getCurrentAccount();
        if(AlbumUtils.isEmpty(account))
            return;

        // The cache is updated before the row check, so it holds the new id even when no row
        // exists for the account.
        cachedAlbumId = albumId;

        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.MOBILE_ALBUM_ID, albumId);

        Cursor cursor = queryAccount(context, account);

        if (cursor != null && cursor.getCount() > 0) {
            context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
        }

        if(cursor != null)
            cursor.close();
    }

    public int deleteAccount(String account) {
        if(AlbumUtils.isEmpty(account))
            return 0;

        String where  = accountWhere(account);
        // Returns the number of deleted rows; the cached current account and album id are not
        // cleared here.
        int n = context.getContentResolver().delete(AccountContract.CONTENT_URI, where, null);
        return n;
    }

    /**
     * 未登录时用上次登录的帐号重新登录，最多每10分钟尝试一次
     *
     * @return 当前是否已登录
     */
    public boolean refreshLogin() {
        // Attempts a login only when not logged in and either no attempt has been made yet or more
        // than 10*60*1000 = 600000 ms have passed; an attempt at time t blocks further attempts
        // until t + 600001 ms.
        if(!isLoggedIn()
                && (lastLoginCheckTime==0 || System.currentTimeMillis()-lastLoginCheckTime>10*60*1000)){
            // The time is recorded before the credentials check, so a missing account or password
            // also waits out the full interval.
            lastLoginCheckTime = System.currentTimeMillis();

            AccountInfo info = getLastLoginAccount();
            // No login is submitted without a stored account and password.
            if(info==null || TextUtils.isEmpty(info.account) || TextUtils.isEmpty(info.password))
                return isLoggedIn();

            // 监听登录结果
            AlbumService.getInstance().addListener(loginListener);

            // 发起登录
            AlbumService.getInstance().submitLogin(info.account, info.password, context);
        }
        // Reports the token state at the time of return; the outcome of the submitted login
        // reaches loginListener.
        return isLoggedIn();
    }

    /**
     * 更新备份取消的标志
     */
    public void setBackupCancelled(String account, boolean isCancelled) {
        String where  = accountWhere(account);
        ContentValues cv = new ContentValues();

        cv.clear();
        cv.put(AccountColumns.IS_CANCELLED, isCancelled ? 1 : 0);

        context.getContentResolver().update(AccountContract.CONTENT_URI, cv, where, null);
    }

    public boolean isLoggedIn(){
        // Logged in means AlbumService holds a non-empty token; the accounts table is not
        // consulted.
        String token = AlbumService.getInstance().getToken();
        return StringUtils.isNotEmpty(token);
    }
}
