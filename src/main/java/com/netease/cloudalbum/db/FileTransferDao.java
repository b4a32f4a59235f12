/*
 * Stores and reads file_transfer_history rows through raw SQL passed to SqlUtils, as one lazily
 * created instance. insert writes a FileTransferRecord into eight columns, and toRecord maps a row
 * back; toRecord also serves as this class's mapRow, so the query methods can hand the instance to
 * SqlUtils.queryList. Single-character fields are written as one-letter strings and read back
 * through charOrDefault. The data methods are synchronized on the instance and call
 * CloudAlbumDbHelper.getInstance with a null Context, relying on a helper already created with a
 * real one.
 */
package com.netease.cloudalbum.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public final class FileTransferDao implements CursorMapper {

    private static FileTransferDao instance = null;

    private FileTransferDao() {
    }

    /**
     * Returns the first character, or defaultChar when the string is null or empty; "R" gives 'R',
     * and null with a default of 'A' gives 'A'.
     */
    private char charOrDefault(final String string, final char defaultChar) {
        if (string == null) {
            return defaultChar;
        }
        if (string.length() < 1) {
            return defaultChar;
        }
        return string.charAt(0);
    }

    public static FileTransferDao getInstance() {
        if (instance == null) {
            synchronized (FileTransferDao.class) {
                if (instance == null) {
                    instance = new FileTransferDao();
                }
            }
        }
        return instance;
    }

    @Override
    public Object mapRow(final Cursor cursor) {
        return toRecord(cursor);
    }

    public synchronized final List queryHistory(final String userEmail, final boolean series, final int limit,
            final int offset, final boolean ascOrDesc) {
        final StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select * from file_transfer_history where user_email=? ");
        // series picks the type value to match: true selects 'S' and false selects 'R'.
        sqlBuilder.append(" and type='").append(series ? 'S' : 'R').append("' ");
        sqlBuilder.append(" order by ").append("create_time");
        // When ascOrDesc is true, rows come newest create_time first (desc); when false, oldest
        // first.
        sqlBuilder.append(ascOrDesc ? " desc " : " asc ");
        // A limit of 0 or below returns all rows and ignores offset; limit 20 with offset 40
        // returns the 41st to 60th rows of the ordered result.
        if (limit > 0) {
            sqlBuilder.append(" limit ").append(limit).append(" offset ").append(offset);
        }
        // userEmail binds to the single placeholder, and this instance is passed as the
        // CursorMapper whose mapRow builds each record.
        return SqlUtils.queryList(CloudAlbumDbHelper.getInstance((Context) null), this, sqlBuilder.toString(),
                new String[] { userEmail });
    }

    public synchronized final List queryHistoryWithPartner(final String userEmail, final boolean series,
            final String partnerEmail, final int limit, final int offset, final boolean ascOrDesc) {
        final StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("select * from file_transfer_history where user_email=? ");
        // partner_email is bound as the second argument after userEmail, matching the placeholder
        // order.
        sqlBuilder.append(" and ").append("partner_email").append("=? ");
        sqlBuilder.append(" and type='").append(series ? 'S' : 'R').append("' ");
        sqlBuilder.append(" order by ").append("create_time");
        sqlBuilder.append(ascOrDesc ? " desc " : " asc ");
        if (limit > 0) {
            sqlBuilder.append(" limit ").append(limit).append(" offset ").append(offset);
        }
        return SqlUtils.queryList(CloudAlbumDbHelper.getInstance((Context) null), this, sqlBuilder.toString(), new String[] {
                userEmail, partnerEmail });
    }

    public synchronized final void deleteBefore(final long timestamp) {
        // timestamp is a long concatenated as a number; rows with create_time strictly below it
        // are deleted, and rows equal to it stay.
        SqlUtils.execSql(CloudAlbumDbHelper.getInstance((Context) null), "delete from file_transfer_history where "
                + "create_time" + "<" + timestamp, null);
    }

    public void createTable(final SQLiteDatabase db) {
        try {
            final StringBuilder buf = new StringBuilder();
            // IF NOT EXISTS lets onCreate rerun during upgrades without failing on an existing
            // table.
            buf.append(" CREATE TABLE IF NOT EXISTS file_transfer_history ( ");
            buf.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            buf.append("user_email").append(" VARCHAR(1000) NOT NULL, ");
            buf.append("partner_email").append(" VARCHAR(1000) NOT NULL, ");
            buf.append("partner_device_type").append(" CHAR(1) NOT NULL DEFAULT 'A', ");
            buf.append("state").append(" CHAR(1) NOT NULL DEFAULT 'S', ");
            buf.append("file_path").append(" VARCHAR(2000) DEFAULT NULL, ");
            buf.append("file_size_kb").append(" INTEGER NOT NULL DEFAULT 0, ");
            buf.append("type").append(" CHAR(1) NOT NULL DEFAULT 'S', ");
            buf.append("create_time").append(" BIGINT NOT NULL,");
            // col_text1 through col_long are neither written by insert nor read by toRecord, so
            // they keep their defaults.
            buf.append("col_text1").append(" TEXT DEFAULT NULL, ");
            buf.append("col_text2").append(" TEXT DEFAULT NULL, ");
            buf.append("col_text3").append(" TEXT DEFAULT NULL, ");
            buf.append("col_int1").append(" INTEGER DEFAULT 0, ");
            buf.append("col_int2").append(" INTEGER DEFAULT 0, ");
            buf.append("col_long").append(" BIGINT DEFAULT 0)");
            db.execSQL(buf.toString());
            db.execSQL("CREATE INDEX IF NOT EXISTS IDX_USER_EMAIL_TYPE_CREATE_TIME on file_transfer_history(user_email, type,create_time);");
            // This index covers only create_time, the column that deleteBefore filters on.
            db.execSQL("CREATE INDEX IF NOT EXISTS IDX_USER_EMAIL_CREATE_TIME on file_transfer_history(create_time);");
        } catch (final Exception e) {
            // Failures are logged and swallowed, so onCreate goes on with its other steps.
            Log.e("Create", "Fail to create table file_transfer_history, err=" + e.getMessage(), e);
        }
    }

    public synchronized final void insert(final FileTransferRecord record) {
        final StringBuilder buf = new StringBuilder();
        buf.append("insert into file_transfer_history(");
        buf.append("user_email").append(",");
        buf.append("partner_email").append(",");
        buf.append("partner_device_type").append(",");
        buf.append("state").append(",");
        buf.append("file_path").append(",");
        buf.append("file_size_kb").append(",");
        buf.append("type").append(",");
        buf.append("create_time");
        buf.append(") values (?,?,?,?,?,?,?,?)");
        // Values follow the column list: acceptState goes to partner_device_type, resultState to
        // state, progress to file_size_kb and replyState to type, with the chars sent as
        // one-letter strings.
        SqlUtils.execSql(CloudAlbumDbHelper.getInstance((Context) null), buf.toString(), new Object[] { record.userName,
                record.partnerName, String.valueOf(record.acceptState), String.valueOf(record.resultState),
                record.localPath, record.progress, String.valueOf(record.replyState), record.timestamp });
    }

    public FileTransferRecord toRecord(final Cursor cursor) {
        final FileTransferRecord record = new FileTransferRecord();
        record.transferId = cursor.getInt(cursor.getColumnIndex("_id"));
        record.userName = cursor.getString(cursor.getColumnIndex("user_email"));
        record.partnerName = cursor.getString(cursor.getColumnIndex("partner_email"));
        // A missing or empty value falls back to the column's default: 'A' for
        // partner_device_type, and 'S' for state and type.
        record.acceptState = this.charOrDefault(
                cursor.getString(cursor.getColumnIndex("partner_device_type")), 'A');
        record.resultState = this.charOrDefault(
                cursor.getString(cursor.getColumnIndex("state")), 'S');
        record.localPath = cursor.getString(cursor.getColumnIndex("file_path"));
        record.progress = cursor.getInt(cursor.getColumnIndex("file_size_kb"));
        record.replyState = this.charOrDefault(
                cursor.getString(cursor.getColumnIndex("type")), 'S');
        record.timestamp = cursor.getLong(cursor.getColumnIndex("create_time"));
        return record;
    }

    public synchronized final void deleteAll() {
        // Deletes every row for every user, unlike deleteBefore, which is bounded by time.
        SqlUtils.execSql(CloudAlbumDbHelper.getInstance((Context) null), "delete from file_transfer_history", null);
    }
}
