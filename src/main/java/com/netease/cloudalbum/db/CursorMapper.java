package com.netease.cloudalbum.db;

import android.database.Cursor;

/**
 * 数据库对象的取值者
 *
 */
public interface CursorMapper {

    /**
     * @param cursor 指向当前行的游标
     * @return 取出的值
     */
    public Object mapRow(Cursor cursor);
}
