/*
 * Thin helpers over a CloudAlbumDbHelper. queryList runs a raw read query and maps each row
 * through a CursorMapper into a list, and execSql runs one write statement inside its own
 * transaction. Both get the database from the helper on each call, and cursors are closed here
 * rather than by callers.
 */
package com.netease.cloudalbum.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * SQL数据库Utils.
 */
public class SqlUtils {
    /**
     * list存储数据
     * @param type 数据库帮助类
     * @param function 数据库列映射
     * @param sql 数据库语句
     * @param s 查询参数
     * @return list数据
     */
    public static final List queryList(CloudAlbumDbHelper type, CursorMapper function,
                                       String sql, String[] s) {
        SQLiteDatabase reader = type.getReadableDatabase();// 数据库的操作对象，对数据库进行读写操作的对象。
        Cursor cursor = reader.rawQuery(sql, s);
        try {
            List list = new LinkedList();
            // A null or empty cursor yields an empty list, never null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    try {
                        // A row whose mapping throws is logged and skipped, so the list can be
                        // shorter than the row count.
                        list.add(function.mapRow(cursor));
                    } catch (Exception e) {
                        Log.e("cloudAlbum-sql", "Fail to query data=" + sql + ", err=" + e.getMessage(), e);
                    }
                } while (cursor.moveToNext());// 结果集游标向下滑动，如果有下一个元素，返回值为true
            }
            return list;
        } finally {
            // Runs after the list is built, so the cursor is closed both on return and on any
            // exception.
            closeCursor(cursor);
        }
    }

    /**
     * 关闭数据库查询,释放空间.
     * @param cursor 数据库游标
     */
    public static final void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * 执行sql语句.
     * @param type 数据库帮助类
     * @param sql 数据库语句
     * @param s  绑定参数
     */
    public static void execSql(CloudAlbumDbHelper type, String sql,Object[] s){
        SQLiteDatabase writer = type.getWritableDatabase();
        writer.beginTransaction();
        try {
            // Null or empty bind arguments take the overload without arguments.
            if(s == null||s.length ==0){
                writer.execSQL(sql);
            }else{
                writer.execSQL(sql, s);
            }
            // If execSQL throws, this is skipped and endTransaction rolls the statement back.
            writer.setTransactionSuccessful();
        } finally {
            // 无论是否成功完成事物都必须要执行此操作
            writer.endTransaction();
        }
    }
}
