/*
 * Column names for the accounts table, used both by the CREATE statement in CloudAlbumDbHelper and
 * by every query and update in AccountDao, so renaming one changes the on-disk schema.
 */
package com.netease.cloudalbum.db;

/**
 * 用户帐号的字段定义
 *
 */
public interface AccountColumns {

    public static final String TIMESTAMP = "timestamp";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String AUTO_LOGIN = "autologin";
    public static final String SAVE_PASSWORD = "savepw";
    public static final String LAST_LOGIN = "lastlogin"; // 上次登录的帐号
    /**
     * AccountDao does not read or write this column; it builds AccountInfo.isDefault from
     * INT_VALUE1 instead, so this column keeps its default 0.
     */
    public static final String IS_DEFAULT = "isdefault";
    public static final String IS_BACKED_UP = "isbked"; // 是否有备份过
    public static final String BACKUP_TIME = "bktime";// 最近备份时间
    public static final String BACKUP_COUNT = "bkcount"; // 备份多少张图
    public static final String FAILED_COUNT = "failed_count"; // 失败次数
    public static final String USED_FLOW = "usedflow"; // 备份图片用的流量
    public static final String MOBILE_ALBUM_ID = "mobile_album_id";//用云相册ID
    public static final String BACKUP_STATUS_CODE = "backup_status_code"; // 备份状态码
    public static final String LAST_BACKUP_NET = "last_backup_net";// 最近备份用的网络
    public static final String BACKUP_PATTERN = "backup_pattern"; // 该账户上次备份的模式是累增还是全量的
    public static final String IS_CANCELLED = "iscancle"; // 备份是否被取消

    /**
     * No shown code reads or writes the three string slots.
     */
    public static final String STRING_VALUE1 = "string_value1";
    public static final String STRING_VALUE2 = "string_value2";
    public static final String STRING_VALUE3 = "string_value3";
    /**
     * Holds the first-login flag: 0 on insert by saveAccount, and 1 or 0 from setCurrentFlag.
     */
    public static final String INT_VALUE1 = "int_value1";
    /**
     * Holds the lastScanTime passed to updateBackupStatus.
     */
    public static final String INT_VALUE2 = "int_value2";

}
