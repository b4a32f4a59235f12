/*
 * Holds one account's login and backup settings in public fields, which are set directly rather
 * than through methods.
 */
package com.netease.cloudalbum.db;

/**
 * One row of the accounts table, as AccountDao reads it.
 */
public class AccountInfo {
    public String account;
    public String password;
    public String lastBackupNet;
    public String mobileAlbumId;
    public boolean autoLogin;
    public boolean savePassword;
    public boolean isBackedUp;
    public boolean backupPattern;
    public boolean isCancelled;
    public boolean isDefault;
    public long backupTime;
    public long intValue2;
    public long usedFlow;
    public int backupCount;
    public int failedCount;
    public int backupStatusCode;

    /**
     * The dao argument is not stored, and the package-private constructor means only this package
     * can create instances.
     */
    AccountInfo(AccountDao dao) {
    }
}
