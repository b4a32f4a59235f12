package com.netease.cloudalbum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.db.AccountDao;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudServer;
import standin.PushServer;

/**
 * The push path: after a login the app binds PushManagerService, whose client fetches the push-server
 * list from the photo-cloud stand-in and logs in on its push server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private CloudServer cloud;
    private PushServer push;
    private AlbumApp app;

    @Before
    public void login() throws Exception {
        cloud = new CloudServer(0, "alice:secret").start();
        push = new PushServer(cloud);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(cloud.getPort()));
        app = (AlbumApp) RuntimeEnvironment.getApplication();
        // the binding an earlier test's Application made is not this one's
        ReflectionHelpers.setStaticField(PushConnection.class, "instance", null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushManagerService.class),
                Robolectric.setupService(PushManagerService.class).onBind(new Intent()));
        AccountDao.getInstance(app).saveAccount("alice", "secret", true, true);
        assertTrue(AlbumService.getInstance().doReLogin2());
        PushConnection.bind(app);
    }

    @After
    public void stop() throws Exception {
        PushClient.getInstance().reset();
        push.stop();
        cloud.stop();
    }

    @Test
    public void loginLogsInOnThePushServer() throws Exception {
        waitFor(() -> push.logins.equals(List.of("alice")));
    }

    @Test
    public void pushedTextShowsAsNotification() throws Exception {
        waitFor(() -> push.logins.size() == 1);
        push.push("new photos in Holiday");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 1);
        assertEquals("new photos in Holiday",
                shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void droppedConnectionLogsInAgain() throws Exception {
        waitFor(() -> push.logins.size() == 1);
        push.dropConnections();
        waitFor(() -> push.logins.size() == 2);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
