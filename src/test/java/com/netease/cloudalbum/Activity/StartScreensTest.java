/*
 * Runs the secondary screens against the test server. About and update are reached from settings,
 * and invite builds a share from a group link. Feedback and an uncaught crash each reach the
 * server's feedback and file stores. The update downloads a published package and hands it to the
 * installer, and backing out of login stops the auto-backup service. confirm presses the latest
 * dialog's positive button and then drains the main looper, so the click's effects have run before
 * the next check.
 */
package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.service.PhotoAutoBackupService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import standin.UpdateSite;

/** About, invite, feedback, the crash report, the update and the exit. */
public class StartScreensTest extends StartTestBase {
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted, so callers can check isFinishing
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutOpensFromTheSettings() throws Exception {
        logIn();
        Robolectric.buildActivity(GAlbumSetNewActivity.class).setup().get()
                .findViewById(R.id.g_album_set_new_about).performClick();
        AboutActivity about = next(AboutActivity.class);
        ArrayList<View> found = new ArrayList<View>();
        about.getWindow().getDecorView().findViewsWithText(found, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void inviteShowsTheGroupLinkAndSharesIt() throws Exception {
        logIn();
        // Any started activity can serve as the source. The 42 and the name reappear in the link
        // and shared text checked below.
        InviteActivity.startInvite(Robolectric.setupActivity(AboutActivity.class), 42, "Holiday");
        InviteActivity invite = next(InviteActivity.class);
        assertEquals("http://photo.example/q/42", ((TextView) invite.findViewById(R.id.invite_tv_from_web)).getText().toString());
        invite.findViewById(R.id.invite_outof_btn).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Holiday") && text.contains("http://photo.example/q/42"));
        // Exactly two statistics records containing Invite must reach the server.
        waitFor(() -> server.statistics.stream().filter(s -> s.contains("Invite")).count() == 2);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        logIn();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("Backup stops at night");
        click(feedback, "提 交");
        // ProgressDialog is itself an AlertDialog, so the wait excludes it and stops only at the
        // result dialog.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        Map<String, String> sent = server.feedback.get(0);
        assertEquals("Backup stops at night", sent.get("content"));
        assertEquals("alice", sent.get("userName"));
        // The file id sent with the form must match an upload the server stored.
        assertTrue(server.files.containsKey(sent.get("fileId")));
        confirm();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void crashIsLoggedAndReported() throws Exception {
        CrashHandler crashes = CrashHandler.getInstance();
        Thread.UncaughtExceptionHandler[] platform = {null};
        // defaultHandler is replaced with a lambda that records that CrashHandler passed the
        // exception on. hasSendFeedBack is cleared before the crash, since this test expects a
        // report to be sent.
        ReflectionHelpers.setField(crashes, "defaultHandler", (Thread.UncaughtExceptionHandler) (t, e) -> platform[0] = crashes);
        ReflectionHelpers.setField(crashes, "hasSendFeedBack", false);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        // join returns only after the thread has died and its uncaught-exception handling has run,
        // so platform can be checked right away.
        crashing.start();
        crashing.join();
        assertTrue(platform[0] != null);
        waitFor(() -> !server.feedback.isEmpty());
        Map<String, String> sent = server.feedback.get(0);
        // With no one logged in, the report is sent under the anony name.
        assertEquals("anony", sent.get("userName"));
        assertTrue(new String(server.files.get(sent.get("fileId")), "ISO-8859-1").length() > 0);
    }

    @Test
    public void updateDownloadsTheNewerPackage() throws Exception {
        logIn();
        byte[] pkg = new byte[20000];
        // Seeding Random with 3 gives fixed 20000-byte contents, later compared byte for byte with
        // the downloaded file.
        new Random(3).nextBytes(pkg);
        new UpdateSite(server).publish("99.0", pkg, "faster backup");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is given 100000 blocks total, free and available before the download
        // starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        GAlbumSetNewActivity settings = Robolectric.buildActivity(GAlbumSetNewActivity.class).setup().get();
        settings.findViewById(R.id.setting_check_new_version).performClick();
        UpdateActivity update = next(UpdateActivity.class);
        String info = ((TextView) update.findViewById(R.id.update_confirm_info)).getText().toString();
        assertTrue(info, info.contains("99.0") && info.contains("faster backup"));
        update.findViewById(R.id.update_confirm_yes).performClick();
        Intent[] install = {null};
        // The intent is captured inside the wait because getNextStartedActivity removes it from
        // the queue.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.android.packageinstaller", install[0].getComponent().getPackageName());
        assertArrayEquals(pkg, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void exitFromTheLoginScreenStopsAutoBackup() throws Exception {
        LoginActivity.startLoginWithUser(app, 5, ACCOUNT, false, false);
        LoginActivity login = next(LoginActivity.class);
        // Back is sent to onKeyDown as a key-down event, which brings up the dialog that confirm
        // accepts.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm();
        assertTrue(login.isFinishing());
        // Stopped services are taken one by one until PhotoAutoBackupService turns up, so any
        // other stopped services are passed over.
        waitFor(() -> {
            Intent stopped = shadowOf(app).getNextStoppedService();
            return stopped != null && stopped.getComponent().getClassName().equals(PhotoAutoBackupService.class.getName());
        });
    }
}
