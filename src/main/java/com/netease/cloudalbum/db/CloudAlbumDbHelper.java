/*
 * Creates and upgrades the SQLite database behind the cloud album provider, as one instance from
 * getInstance. onCreate builds the accounts, weibo_account, LOCAL_ALBUM, LOCAL_PHOTO and
 * WHITE_LIST tables and hands file_transfer_history to FileTransferDao. Each create method catches
 * its own exception, so a table that fails or already exists lets the remaining steps run.
 * onUpgrade drops accounts and weibo_account and then reruns onCreate, so the local album, photo,
 * white-list and transfer tables survive an upgrade while account rows are lost.
 */
package com.netease.cloudalbum.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * 云相册数据库表
 *
 */
public class CloudAlbumDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases stored at a lower
     * version.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "cloudalbum.db";

    private static CloudAlbumDbHelper instance;

    /**
     * The authority that AccountContract and AlbumsLocalContract use to build their content URIs.
     */
    public static final String AUTHORITY = "com.netease.provider.cloudalbum";
    public static final Uri CONTENT_URI = Uri.parse("content://" + "compress");

    private CloudAlbumDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The context passed on the first call is the one kept; later calls return that instance
     * whatever context they pass, null included.
     */
    public static synchronized CloudAlbumDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CloudAlbumDbHelper(context);
        }
        return instance;
    }

    private void createAccountsTable(SQLiteDatabase db) {
        try {
            StringBuilder sql = new StringBuilder();
            // Column types mirror AccountColumns; INT_VALUE1 and INT_VALUE2 have no default, so a
            // row inserted without them holds NULL.
            sql.append("CREATE TABLE ")
                    .append(AccountContract.TABLE_NAME)
                    .append(" (")
                    .append(AccountContract._ID)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                    .append(AccountContract.TIMESTAMP)
                    .append(" INTEGER,")
                    .append(AccountContract.ACCOUNT)
                    .append(" TEXT NOT NULL,")
                    .append(AccountContract.PASSWORD)
                    .append(" TEXT,")
                    .append(AccountContract.SAVE_PASSWORD)
                    .append(" INTEGER,")
                    .append(AccountContract.AUTO_LOGIN)
                    .append(" INTEGER,")
                    .append(AccountContract.LAST_LOGIN)
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.IS_DEFAULT)
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.IS_BACKED_UP)
                    .append(" INTEGER DEFAULT 0,") // 是否备份过
                    .append(AccountContract.BACKUP_TIME) // 最近备份时间
                    .append(" INTEGER,")
                    .append(AccountContract.BACKUP_COUNT) // 备份多少张图
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.FAILED_COUNT) // 失败次数
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.USED_FLOW) // 备份用的流量
                    .append(" INTEGER,")
                    .append(AccountContract.BACKUP_STATUS_CODE) // 备份状态码
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.LAST_BACKUP_NET) // 上次备份用网络
                    .append(" TEXT,")
                    .append(AccountContract.BACKUP_PATTERN) // 该账户上次备份的模式是累增还是全量的
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.IS_CANCELLED) // 是否取消备份
                    .append(" INTEGER DEFAULT 0,")
                    .append(AccountContract.MOBILE_ALBUM_ID)
                    .append(" TEXT,")
                    .append(AccountContract.STRING_VALUE1)
                    .append(" TEXT,")
                    .append(AccountContract.STRING_VALUE2)
                    .append(" TEXT,")
                    .append(AccountContract.STRING_VALUE3)
                    .append(" TEXT,")
                    .append(AccountContract.INT_VALUE1)
                    .append(" INTEGER,")
                    .append(AccountContract.INT_VALUE2)
                    .append(" INTEGER");

            sql.append(");");
            // If CREATE TABLE throws, the catch also skips the index creation below.
            db.execSQL(sql.toString());
            sql.delete(0, sql.length());
            // Indexes the timestamp column that AccountDao's queries order by.
            sql.append("CREATE INDEX acc_timestamp_idx ON ")
                    .append(AccountContract.TABLE_NAME).append("(")
                    .append(AccountContract.TIMESTAMP).append(");");
            db.execSQL(sql.toString());
        } catch (Exception e) {
        }
    }

    private void createWhiteListTable(SQLiteDatabase db) {


        try {
            // file_path is the primary key, so each path is stored at most once.
            String createTableSql = "CREATE TABLE WHITE_LIST (" + "file_path  TEXT not null PRIMARY KEY" + ")";
            db.execSQL(createTableSql);
        } catch (Exception e) {
        }

    }

    private void createLocalPhotoTable(SQLiteDatabase db) {
        try {
            //文件路徑+ 用戶郵箱组成联合索引
            String createTableSql = "CREATE TABLE LOCAL_PHOTO (id INTEGER PRIMARY KEY AUTOINCREMENT, " + "file_path TEXT not null " + ", photo_dir TEXT not null " + ",user_name TEXT not null "
                    + "," + "create_time BIGINT,is_upload int" + ");";
            // The unique index on (user_name, file_path) below allows each file once per user; the
            // other indexes cover lookups by user, path or photo_dir.
            db.execSQL(createTableSql);
            createTableSql = "CREATE UNIQUE INDEX local_photo_user_path_idx on LOCAL_PHOTO(user_name,file_path);";
            db.execSQL(createTableSql);
            createTableSql = "CREATE INDEX local_photo_user_idx on LOCAL_PHOTO(user_name);";
            db.execSQL(createTableSql);
            createTableSql = "CREATE INDEX local_photo_path_idx on LOCAL_PHOTO(file_path);";
            db.execSQL(createTableSql);
            createTableSql = "CREATE INDEX local_photo_dir_idx on LOCAL_PHOTO(photo_dir);";
            db.execSQL(createTableSql);
        } catch (Exception e) {
        }
    }

    private void createLocalAlbumTable(SQLiteDatabase db) {
        try {
            String createTableSql = "CREATE TABLE LOCAL_ALBUM (id INTEGER PRIMARY KEY AUTOINCREMENT, " + "path TEXT not null " + ", size BIGINT " + ", name TEXT not null "
                    + ", photo_count INTEGER" + "," + "last_modified_time BIGINT" + ",in_whitelist int," + "is_auto_backup int" + ");";
            db.execSQL(createTableSql);
            // path is unique, so each album path has a single row.
            createTableSql = "CREATE UNIQUE INDEX local_album_path_idx on LOCAL_ALBUM(path);";
            db.execSQL(createTableSql);
            createTableSql = "CREATE INDEX local_album_abackup_idx on LOCAL_ALBUM(is_auto_backup);";
            db.execSQL(createTableSql);
            createTableSql = "CREATE INDEX local_album_whitelist_idx on LOCAL_ALBUM(in_whitelist);";
            db.execSQL(createTableSql);
        } catch (Exception e) {
        }
    }

    private void dropOldTables(SQLiteDatabase db) {
        try {
            // Only accounts and weibo_account are dropped; a SQLiteException is printed and
            // swallowed.
            db.execSQL("DROP TABLE IF EXISTS " + AccountContract.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS weibo_account");
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * 创建微博帐号表。
     */
    void createWeiboAccountTable(SQLiteDatabase db){
        try{
            StringBuilder sql = new StringBuilder();
            // UNIQUE (name, account, type_weibo) ON CONFLICT REPLACE means inserting an existing
            // triple deletes the old row and keeps the new one.
            sql.append(" CREATE TABLE ")
                    .append("weibo_account")
                    .append(" ( ")
                    .append("_id")
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                    .append("account")
                    .append(" TEXT NOT NULL, ")
                    .append("name")
                    .append(" TEXT NOT NULL, ")
                    .append("last_login")
                    .append(" INTEGER, ")
                    .append("type_weibo")
                    .append(" INTEGER, ")
                    .append("token_weibo")
                    .append(" TEXT, ")
                    .append("secret_weibo")
                    .append(" TEXT, ")
                    .append("main_url")
                    .append(" TEXT, ")
                    .append("portrait_url")
                    .append(" TEXT, ")
                    .append("other")
                    .append(" TEXT, ")
                    .append("UNIQUE (")
                    .append("name")
                    .append(" , ")
                    .append("account")
                    .append(" , ")
                    .append("type_weibo")
                    .append(") ON CONFLICT REPLACE ) ");
            db.execSQL(sql.toString());
        }catch (Exception e){
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createAccountsTable(db);
            createWeiboAccountTable(db);
            createLocalAlbumTable(db);
            createLocalPhotoTable(db);
            createWhiteListTable(db);
            // FileTransferDao uses CREATE ... IF NOT EXISTS, so this step also succeeds when the
            // table already exists.
            FileTransferDao.getInstance().createTable(db);
        } catch (SQLiteException sqle) {
            sqle.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first lets onCreate rebuild accounts and weibo_account with the current schema.
        dropOldTables(db);
        Log.i("Upgrade", "old version = " + oldVersion + ";new version = " + newVersion);
        // onUpgrade runs only when the stored version is below DATABASE_VERSION (6), so with the
        // current version this branch is taken on every upgrade.
        if (oldVersion < 6) {
            onCreate(db);
        }
    }

}
