/*
 * Exposes three SQLite tables (albums_local, accounts, weibo_account) through a UriMatcher keyed
 * on the URI path under one authority, plus a compress path that update turns into a VACUUM.
 * Delete, insert and update each take the writable database from dbHelper, run one table operation
 * inside a transaction, then call notifyChange on the request URI. query builds its statement with
 * SQLiteQueryBuilder and registers that same URI on the cursor, so those notifications reach
 * cursor observers. onCreate must have set dbHelper before any other method runs.
 */
package com.netease.cloudalbum.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.log.Logger;

/**
 * ContentProvider
 * 
 */
public class AlbumProvider extends ContentProvider {
    /**
     * Match codes that each CRUD method switches on to pick a table name; a code a method's switch
     * does not handle falls to that method's default case.
     */
    private static final int CODE_ALBUMS_LOCAL = 2;
    private static final int CODE_ACCOUNTS = 3;
    private static final int CODE_COMPRESS = 4;
    private static final int CODE_RAW_QUERY = 5;
    private static final int CODE_WEIBO_ACCOUNT = 6;

    /**
     * NO_MATCH makes match return -1 for any URI not registered below, which lands in each
     * switch's default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // Paths are matched exactly and no id paths are registered, so a URI with a row id
        // appended, like the ones insert returns, gets NO_MATCH.
        uriMatcher.addURI("com.netease.provider.cloudalbum",
                "albums_local", CODE_ALBUMS_LOCAL);
        uriMatcher.addURI("com.netease.provider.cloudalbum", "accounts",
                CODE_ACCOUNTS);
        uriMatcher.addURI("com.netease.provider.cloudalbum",
                "weibo_account", CODE_WEIBO_ACCOUNT);
        uriMatcher.addURI("com.netease.provider.cloudalbum",
                "compress", CODE_COMPRESS);
    }

    /**
     * Set in onCreate; every CRUD method reads it and so depends on onCreate having run first.
     */
    private CloudAlbumDbHelper dbHelper;

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int code = uriMatcher.match(uri);
        int count = 0;
        // If the default case throws, endTransaction runs without setTransactionSuccessful and
        // nothing is committed.
        db.beginTransaction();
        try {
            switch (code) {
                case CODE_ALBUMS_LOCAL:
                    count = db.delete("albums_local", selection,
                            selectionArgs);
                    break;
                case CODE_ACCOUNTS:
                    count = db
                            .delete("accounts", selection, selectionArgs);
                    break;
                case CODE_WEIBO_ACCOUNT:
                    count = db.delete("weibo_account", selection,
                            selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException(
                            "Cannot delete that URL: " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified only when rows were removed; a null selection deletes every row
        // and returns that row count.
        if (count > 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int code = uriMatcher.match(uri);
        Uri insertedUri = null;
        long rowId = 0;
        db.beginTransaction();
        try {
            switch (code) {
                case CODE_ALBUMS_LOCAL:
                    // SQLiteDatabase.insert returns -1 on failure, so rowId > 0 gates the result;
                    // e.g. rowId 7 yields the matching contract's CONTENT_URI with /7 appended.
                    rowId = db.insert("albums_local", null, values);
                    if (rowId > 0) {
                        insertedUri = ContentUris.withAppendedId(
                                AlbumsLocalContract.CONTENT_URI, rowId);
                    }
                    break;
                case CODE_ACCOUNTS:
                    rowId = db.insert("accounts", null, values);
                    if (rowId > 0) {
                        insertedUri = ContentUris.withAppendedId(
                                AccountContract.CONTENT_URI, rowId);
                    }
                    break;
                case CODE_WEIBO_ACCOUNT:
                    rowId = db.insert("weibo_account", null, values);
                    if (rowId > 0) {
                        insertedUri = ContentUris.withAppendedId(
                                WeiboAccountContract.CONTENT_URI, rowId);
                    }
                    break;
                // An unknown URI inserts nothing and returns null without throwing, unlike delete
                // and update.
                default:
                    break;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notification here fires even when no row was inserted.
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return insertedUri;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        try {
            // Opening the writable database here makes an SQLiteException surface at startup,
            // where it is printed and the helper closed and cleared.
            dbHelper = CloudAlbumDbHelper.getInstance(getContext());
            dbHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            e.printStackTrace();
            dbHelper.close();
            dbHelper = null;
        }
        // true is returned on both paths, so the provider counts as loaded even after the catch.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#query(android.net.Uri,
     * java.lang.String[], java.lang.String, java.lang.String[],
     * java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        String table = null;
        boolean isRaw = false;
        String orderBy = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int code = uriMatcher.match(uri);
        switch (code) {
            case CODE_ALBUMS_LOCAL:
                table = "albums_local";
                qb.setTables(table);
                // An empty or null sortOrder falls back per table: albums_local lists oldest
                // timestamp first, accounts newest first, and weibo_account keeps whatever was
                // passed, null included.
                orderBy = TextUtils
                        .isEmpty(sortOrder) ? "timestamp ASC"
                        : sortOrder;
                break;
            case CODE_ACCOUNTS:
                table = "accounts";
                qb.setTables(table);
                orderBy = TextUtils
                        .isEmpty(sortOrder) ? "timestamp DESC"
                        : sortOrder;
                break;
            case CODE_WEIBO_ACCOUNT:
                table = "weibo_account";
                qb.setTables(table);
                orderBy = sortOrder;
                break;
            // Raw mode runs selection as a complete SQL statement with selectionArgs bound;
            // projection and orderBy play no part.
            case CODE_RAW_QUERY:
                isRaw = true;
                orderBy = sortOrder;
                break;
            default:
                // An unmatched URI returns null before any database is opened.
                return cursor;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (isRaw) {
            cursor = db.rawQuery(selection, selectionArgs);
        } else {
            cursor = qb.query(db, projection, selection, selectionArgs, null,
                    null, orderBy);
        }
        // Registering the request URI lets notifyChange from insert, delete and update on that
        // same URI tell this cursor's observers the data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /*
     * (non-Javadoc)
     * @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int code = uriMatcher.match(uri);
        int count = 0;
        // VACUUM cannot run inside a transaction, so compressing is done before one is opened.
        // It returns 0 and notifies no observers.
        if (code == CODE_COMPRESS) {
            Logger.log("albumProvider", "Copresss database!!!!!");
            db.execSQL("VACUUM");
            return 0;
        }
        // As in delete, an unmatched URI throws inside the try, so the transaction ends
        // uncommitted.
        db.beginTransaction();
        try {
            switch (code) {
                case CODE_ALBUMS_LOCAL:
                    count = db.update("albums_local", values,
                            selection, selectionArgs);

                    break;
                case CODE_ACCOUNTS:
                    count = db.update("accounts", values, selection,
                            selectionArgs);
                    break;
                case CODE_WEIBO_ACCOUNT:
                    count = db.update("weibo_account", values,
                            selection, selectionArgs);
                    break;
                default:
                    throw new UnsupportedOperationException(
                            "Cannot update that URL: " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers hear only about updates that changed at least one row.
        if (count > 0) {
            Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
