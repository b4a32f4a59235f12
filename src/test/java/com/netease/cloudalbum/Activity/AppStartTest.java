/*
 * Starts the app as the launcher would and checks which screens follow. With no earlier state, the
 * guides come first and then the album list; with a saved account, the app logs in and goes
 * straight to the album list. launch asserts that the manifest's launch intent points at
 * AppEncryptActivity and builds that activity with the intent. Both tests therefore begin on the
 * lock screen and follow the activities it starts through next and started.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.app.AppPreferences;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.util.AlbumUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app start from the launcher: splash, login check, then the guides or the album list. */
public class AppStartTest extends StartTestBase {
    private void launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent must name the lock screen. Building the activity with that same intent
        // matches a tap on the app icon.
        assertEquals(AppEncryptActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(AppEncryptActivity.class, launcher).setup();
    }

    @Test
    public void firstRunShowsTheGuidesThenTheAlbumList() throws Exception {
        launch();
        GuideActivity guide = next(GuideActivity.class);
        ViewFlipper pages = guide.findViewById(R.id.guide_view_flipper);
        assertEquals(3, pages.getChildCount());
        // Moving from x 400 to x 100 with a velocity of -2000 is a right-to-left swipe, which
        // moves the flipper from page 0 to page 1.
        guide.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0),
                MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
        assertEquals(1, pages.getDisplayedChild());

        guide.findViewById(R.id.guide_btn).performClick();
        AutoBackupGuideActivity backupGuide = next(AutoBackupGuideActivity.class);
        // Skipping the backup setup opens the album list and closes the backup guide. No account
        // is logged in at that point.
        backupGuide.findViewById(R.id.skipSet).performClick();
        started(AlbumListActivity.class);
        assertTrue(backupGuide.isFinishing());
        assertFalse(AccountDao.getInstance(app).isLoggedIn());
    }

    @Test
    public void savedAccountLogsInAndOpensTheAlbumList() throws Exception {
        // Using up the first-time flag skips the guides. The password goes through AlbumUtils.md5
        // before it is saved with the account.
        AppPreferences.consumeFirstTimeFlag(app);
        AccountDao.getInstance(app).saveAccount(ACCOUNT, AlbumUtils.md5(PASSWORD), true, true);
        launch();
        started(AlbumListActivity.class);
        assertTrue(AccountDao.getInstance(app).isLoggedIn());
    }
}
