/*
 * Runs UpdateHelper's version check and package download against an UpdateSite served by a local
 * CloudServer. The constructor starts the server and points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's HTTP requests to its usual hosts arrive there. JUnit makes a
 * new instance for each test method, so each test gets its own server on a free port, stopped
 * after the test. The test sets the installed version, publishes packages, and reads the result
 * from the update notification and the package stream.
 */
package com.netease.cloudalbum.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.netease.cloudalbum.Notification.NotificationBarManager;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.CloudServer;
import standin.UpdateSite;

/** The update check against the update host's stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    private final CloudServer server;
    private final UpdateSite site;

    public UpdateHelperTest() throws Exception {
        // Port 0 picks a free port; the proxy setting reads it back through getPort.
        server = new CloudServer(0).start();
        site = new UpdateSite(server);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void findsANewerVersionAsNumbersAndDownloadsItsPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed versionName through the shadow package manager, so every check
        // compares against 1.9.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        byte[] pkg = new byte[5000];
        // The fixed seed 7 gives the same 5000 package bytes on every run; the resume check
        // compares against them.
        new Random(7).nextBytes(pkg);

        // Not newer: 1.9 is 1.9.0.
        site.publish("1.9", pkg);
        UpdateHelper.checkUpdate2(app, false);
        // Nothing is posted under ID_DIALOG when the published version is not newer than the
        // installed one.
        assertNull(bar.getNotification(NotificationBarManager.ID_DIALOG));

        // 1.10 is newer than 1.9.0, though shorter and smaller as text.
        site.publish("1.10", pkg, "faster backup");
        UpdateHelper.checkUpdate2(app, false);
        Notification shown = bar.getNotification(NotificationBarManager.ID_DIALOG);
        // The update's details travel as extras of the intent saved in the notification's
        // PendingIntent.
        Bundle update = shadowOf(shown.contentIntent).getSavedIntent().getExtras();
        assertEquals("1.10", update.getString(UpdateHelper.KEY_VERSION));
        // The extra text given to publish comes back as a one-item function list.
        assertEquals(Arrays.asList("faster backup"), update.getStringArrayList(UpdateHelper.KEY_FUNCTION));

        String location = update.getString(UpdateHelper.KEY_LOCATION);
        // Offset 0 reads the whole package, whose MD5 must equal the one carried in the
        // notification's extras.
        InputStream in = UpdateHelper.openPackageStream(location, 0, app);
        assertEquals(update.getString(UpdateHelper.KEY_MD5), UpdateHelper.computeMd5(in));
        // A broken download resumes from where it stopped.
        in = UpdateHelper.openPackageStream(location, 4000, app);
        // From offset 4000 the stream must hold only the last 1000 bytes, pkg[4000] to pkg[4999].
        assertArrayEquals(Arrays.copyOfRange(pkg, 4000, 5000), in.readAllBytes());
    }

}
