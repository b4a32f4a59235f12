package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log out from the settings page ends the account. On StartTestBase, whose saved password a start
 * from the launcher can log in with.
 */
public class LogoutTest extends StartTestBase {
    @Test
    public void logoutFromSettingsEndsTheAccount() throws Exception {
        AppPreferences.consumeFirstTimeFlag(app);
        logIn();
        GAlbumSetNewActivity settings = Robolectric.buildActivity(GAlbumSetNewActivity.class).setup().get();
        settings.getMenuRightButton().performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AlbumListActivity albums = next(AlbumListActivity.class);
        assertEquals(View.VISIBLE, albums.findViewById(R.id.album_login_frame).getVisibility());

        // a new start from the launcher shows the album list, logged out, whose cloud entry asks to log in
        Robolectric.buildActivity(AppEncryptActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        AlbumListActivity home = next(AlbumListActivity.class);
        assertFalse(AccountDao.getInstance(app).isLoggedIn());
        home.findViewById(R.id.g_slidemenu_cloud).performClick();
        started(LoginActivity.class);
    }
}
