package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.PushConnection;
import com.netease.cloudalbum.service.PushManagerService;
import com.netease.util.AlbumUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudServer;

/**
 * Base of the tests that reach the cloud: the photo-cloud stand-in on 127.0.0.1 with the account
 * "alice@163.com" (password "secret", which the app sends as its md5), up and named by the proxy
 * setting before the app (the real AlbumApp) starts, so that its start-up requests reach it; a new
 * install with no one logged in. Each test gets a new stand-in, started after the test before it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartTestBase {
    static final String ACCOUNT = "alice@163.com";
    static final String PASSWORD = "secret";
    protected static CloudServer server;
    protected AlbumApp app;

    @BeforeClass
    public static void startCloud() throws Exception {
        server = new CloudServer(0, "alice:" + PASSWORD).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void nextCloud() throws Exception {
        server.stop();
        startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        server.stop();
    }

    @Before
    public void freshInstall() {
        app = (AlbumApp) RuntimeEnvironment.getApplication();
        AlbumsTestSupport.freshInstall(app);
        AccountDao.getInstance(app).deleteAccount(ACCOUNT);
        // a login binds the push service, as the host would: the binder of the real service, and
        // not the one an earlier test's Application bound
        ReflectionHelpers.setStaticField(PushConnection.class, "instance", null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushManagerService.class),
                Robolectric.setupService(PushManagerService.class).onBind(new Intent()));
    }

    /** Alice's account as a past login saved it, and her session, through the app's own re-login. */
    protected void logIn() {
        AccountDao.getInstance(app).saveAccount(ACCOUNT, AlbumUtils.md5(PASSWORD), true, true);
        assertTrue(AlbumService.getInstance().doReLogin2());
    }

    /**
     * Runs the main looper, where the app's callbacks arrive, and its clock, for layout and delayed
     * posts, until done holds (20 s at most); requests, scans and loads run on other threads.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Clicks the view of a screen that shows text. */
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, found.size() == 1 && found.get(0).performClick());
    }

    /** The next screen the app starts, which must be a type (its intent). */
    Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] started = {null};
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertTrue(started[0].toString(), type.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    /** The next screen the app starts, which must be a type, created and shown. */
    <T extends Activity> T next(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }
}
