/*
 * Lists the user's microblog account slots and lets each be bound or unbound. reloadAccounts
 * builds four placeholder rows and fills the bound ones from an MBlogAccountTable cursor that
 * stays open for the activity's life. A content observer on that cursor and a listener in
 * ListenerRegistry are registered in onCreate and removed in onDestroy. Clicking a row stores it
 * in selectedItem, then either opens MBlogBindActivity or shows the unbind dialog. Static helpers
 * let other screens offer binding or reopen this one.
 */
package com.netease.cloudalbum.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ListView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.MBlogAccountTable;
import com.netease.cloudalbum.transaction.EmptyListener;
import com.netease.cloudalbum.transaction.ListenerRegistry;
import com.netease.cloudalbum.transaction.ShareParams;
import com.netease.cloudalbum.transaction.WeiboTypeNames;
import com.netease.cloudalbum.share.sina.SinaShareClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博关联activity。
 */
public class MBSettingActivity extends ActivityBase {

    private static final String TAG = "MBSettingActivity";

    /**
     * Opened in onCreate and closed in onDestroy; reloadAccounts requeries it instead of opening a
     * new one.
     */
    Cursor cursor = null;

    WeiboAccountAdapter adapter;

    private ListView listView;

    private ContentObserver observer;

    /**
     * Set in onResume from the bound state of the row at index 1.
     */
    boolean bound;

    private static final int DIALOG_UNBIND = 1;

    public static final int REQUEST_CODE_BIND = 111;

    /**
     * Row from the most recent click, whose type clearSelection unbinds.
     */
    private WeiboAccount selectedItem;

    EmptyListener listener = new MBlogRequestCallback(this);

    public static void start(Context context) {
        context.startActivity(new Intent(context, MBSettingActivity.class));
    }

    /**
     * Returns true only when the given type has no stored account and a bind prompt was shown. For
     * example, NetEaseMblog with no SHARE_NETEASE row shows a dialog titled with the
     * wbsetting_netease string. A stored account, or any type other than these two, returns false
     * with no dialog.
     */
    public static boolean offerBindIfUnbound(Context context, final MBlogType mblogType) {
        String name;
        int nameId = 0;
        boolean unbound = false;
        if (mblogType == MBlogType.NetEaseMblog) {
            if (MBlogAccountTable.findAccount(context, null, ShareParams.SHARE_NETEASE) == null) {
                nameId = R.string.wbsetting_netease;
                unbound = true;
            }
        } else if (mblogType == MBlogType.SinaMblog) {
            if (MBlogAccountTable.findAccount(context, null, ShareParams.SHARE_SINA) == null) {
                nameId = R.string.wbsetting_sina;
                unbound = true;
            }
        }
        if (unbound) {
            name = context.getString(nameId);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String format = context.getString(R.string.wbsetting_unbind_title);
            // The type's display name fills the placeholder in the title format string.
            name = String.format(format, name);
            builder.setTitle(name);
            builder.setMessage(R.string.wbsetting_unbind_msg);
            DialogInterface.OnClickListener l = new MBlogBindDialogListener(mblogType, context);
            builder.setPositiveButton(R.string.wbsetting_unbind_bind_btn, l);
            builder.setNegativeButton(R.string.cancel, l);
            builder.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts from the application context, which is not an Activity, so NEW_TASK is required.
     * CLEAR_TOP reuses an existing instance, and the screen is kept out of recents.
     */
    static void restartActivity() {
        Intent intent = new Intent();
        intent.setClass(AlbumApp.getInstance(), MBSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AlbumApp.getInstance().startActivity(intent);
    }

    /**
     * 清空cookies
     */
    private void clearCookies() {
        // CookieSyncManager must be created before getInstance can return it, and sync writes the
        // removal out.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * The key joins the current account and the name shown in row 1, so "ann" and "bob" give
     * "annbob". If that exact key is among the semicolon-separated entries of the cancel-focus
     * preference, no dialog appears.
     */
    final void showFollowDialog() {
        String currentAccount = AccountDao.getInstance(this).getCurrentAccount();
        String sinaID1 = ((WeiboAccount) adapter.getItem(1)).name;
        String followKey = currentAccount + sinaID1;
        String List = AppPreferences.getCancelFocusAllAccount(this);
        String[] sString = List.split(";");
        Log.v(TAG, followKey + " showFollowDialog()1");
        Log.v(TAG, List + " showFollowDialog()2");
        for (int i = 0; i < sString.length; i++)
            if (sString[i].equals(followKey)) {
                return;
            }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.album_sina_weibo_tip);
        builder.setMessage(R.string.album_sina_weibo_ask);
        DialogInterface.OnClickListener l = new RecordCancelFollowDialogListener(this, followKey);
        builder.setNegativeButton(R.string.cancel, l);
        l = new SinaFollowDialogListener(this);
        builder.setPositiveButton(R.string.album_sina_weibo_follow, l);
        builder.show();
    }

    /**
     * Bound rows ask to unbind; unbound rows start binding.
     */
    void onAccountClicked(WeiboAccount acc) {
        if (acc.loggedIn) {
            confirmUnbindAccount(acc);
        } else {
            bindAccount(acc);
        }
    }

    void bindAccount(WeiboAccount acc) {
        selectedItem = acc;
        MBlogBindActivity.launch(this, acc.type);
    }

    void confirmUnbindAccount(WeiboAccount acc) {
        selectedItem = acc;
        showDialog(DIALOG_UNBIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_wbsetting);
        MBSettingCloseListener closeListener = new MBSettingCloseListener(this);
        showMenu((ViewGroup) contentView, 0, 0, getString(R.string.weibo_account_bound_title_text),
                true, closeListener, null, null);
        // The cursor must exist before the observer is attached, and initList needs it to build
        // the rows.
        cursor = MBlogAccountTable.queryAll(this);
        observer = new MBSettingDataObserver(this, new Handler());
        cursor.registerContentObserver(observer);
        ListenerRegistry.getInstance().addListener(listener);
        initList();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Built once by the managed dialog mechanism and reused on later showDialog calls.
            case DIALOG_UNBIND:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.unbound_dlg_title_text).setMessage(
                        R.string.unbound_dlg_message_text);
                builder.setPositiveButton(R.string.unbound_dlg_positive_btn_text,
                        new MBSettingUnbindListener(this));
                builder.setNegativeButton(R.string.cancel, new MBSettingNoopListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before close leaves no callback attached to a closed cursor.
        if (cursor != null) {
            cursor.unregisterContentObserver(observer);
            cursor.close();
        }
        ListenerRegistry.getInstance().removeListener(listener);

        adapter = null;

        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.getAdapter().getItem(2);
        // Index 1 is the row that reloadAccounts gives type 2.
        WeiboAccount accountSina = (WeiboAccount) adapter.getItem(1);
        Log.d(TAG, "type:" + accountSina.type + " bound:" + accountSina.loggedIn + " onResume");
        bound = accountSina.loggedIn;
        // While that row is bound, each resume asks SinaShareClient.followUser to follow the fixed
        // user it is given.
        if (bound) {
            SinaShareClient.getInstance().followUser("0000000000");
        }
    }

    /**
     * Deletes the stored account for the selected row's type, clears web cookies and shows a
     * success toast with the type name. It does nothing when no row was selected, and any
     * exception is only printed.
     */
    void clearSelection() {
        if (selectedItem != null) {
            try {
                MBlogAccountTable.deleteAccount(this, selectedItem.type);
                clearCookies();
                showToast(getString(R.string.unbound_success)
                        + WeiboTypeNames.getTypeName(this, selectedItem.type), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void reloadAccounts() {
        // requery refreshes the open cursor in place, and moveToFirst tells whether any accounts
        // are stored.
        cursor.requery();
        boolean hasCursor = cursor.moveToFirst();
        List<WeiboAccount> accounts = new ArrayList<WeiboAccount>();
        accounts.clear();
        WeiboAccount default_account = null;
        // Adds one unbound placeholder per slot, with types 1 to 4 at indexes 0 to 3.
        for (int i = 0; i < 4; i++) {
            default_account = new WeiboAccount(this);
            default_account.name = getString(R.string.weibo_un_setting_text);
            default_account.loggedIn = false;
            default_account.type = i + 1;
            accounts.add(default_account);
        }
        if (hasCursor) {
            do {
                // Column 4 holds the type and column 2 the name. The type picks the slot at index
                // type - 1, so a stored type 3 fills index 2, and a type outside 1 to 4 has no
                // slot.
                int type = cursor.getInt(4);
                WeiboAccount account = accounts.get(type - 1);
                if (account != null) {
                    account.name = cursor.getString(2);
                    account.loggedIn = true;
                }
            } while (cursor.moveToNext());
        }
        // A fresh adapter replaces the old one on every reload.
        adapter = new WeiboAccountAdapter(this, this);
        adapter.setAccounts(accounts);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    void initList() {
        // The list view must be found before reloadAccounts sets its adapter.
        listView = (ListView) findViewById(R.id.ui_wbsetting_listview);
        reloadAccounts();
    }

}
