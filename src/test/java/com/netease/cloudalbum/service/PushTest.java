/*
 * Checks the push path against a PushServer built on the test's server. Before each test, a new
 * push server is made and the app's push connection is bound. Each test first waits for the
 * client's login, then checks logins or the notification a push produces. After each test the
 * shared PushClient is reset and the push server stopped, so the next test's bind starts against a
 * fresh one.
 */
package com.netease.cloudalbum.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.netease.cloudalbum.Activity.CloudTestBase;

import standin.PushServer;

/**
 * The push path: after a login the app binds PushManagerService, whose client fetches the push-server
 * list from the photo-cloud stand-in and logs in on its push server.
 */
public class PushTest extends CloudTestBase {
    /**
     * A new one for each test, made in bindPush; its logins list records each account that logs in
     * on it.
     */
    private PushServer push;

    @Before
    public void bindPush() throws Exception {
        // Made before the bind, so the push server is already there when the client goes to log
        // in.
        push = new PushServer(server);
        PushConnection.bind(app);
    }

    @After
    public void stopPush() throws Exception {
        // PushClient is one shared instance; resetting it keeps one test's connection from
        // carrying into the next.
        PushClient.getInstance().reset();
        push.stop();
    }

    @Test
    public void loginLogsInOnThePushServer() throws Exception {
        waitFor(() -> push.logins.equals(List.of("alice")));
    }

    @Test
    public void pushedTextShowsAsNotification() throws Exception {
        // The push is sent only after the login is seen, so a client is connected to receive it.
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
        // Cuts the client off; a second entry in logins shows that the client logged in again
        // without being told to.
        push.dropConnections();
        waitFor(() -> push.logins.size() == 2);
    }
}
