/*
 * Keeps one app-lock PIN per account. The single enum constant holds no state, and every call
 * opens the account's preferences file by name, so a save and a later check for the same account
 * use the same file.
 */
package com.netease.cloudalbum.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.util.AlbumUtils;

/**
 * The app-lock PIN of each account, kept as its md5 in the account's preferences.
 */
public enum PasswordStore {
    INSTANCE;

    private static final String PASSWORD_KEY = "app_encrypt_password";

    private SharedPreferences getPreferences(Context context, String account) {
        // The file name joins the package name, the account and "_preferences": account "a" in
        // package "p" gives "pa_preferences".
        return context.getSharedPreferences(context.getPackageName() + account + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean verifyPassword(Context context, String account, String pin) {
        // Before any save the stored value is null, so equals returns false and no PIN is
        // accepted.
        return AlbumUtils.md5(pin).equals(getPreferences(context, account).getString(PASSWORD_KEY, null));
    }

    public void savePassword(Context context, String account, String pin) {
        // commit writes synchronously, so a check made right after a save sees the new PIN.
        getPreferences(context, account).edit().putString(PASSWORD_KEY, AlbumUtils.md5(pin)).commit();
    }
}
