package com.netease.cloudalbum.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.cache.ItemRegistry;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.model.AlbumBrief;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.upload.UploadQueue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * Base of the cloud screens' tests: the photo-cloud stand-in on 127.0.0.1, the app (the real
 * AlbumApp) pointed at it through the proxy setting, and the account "alice" logged in through the
 * app's own login request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {
    protected CloudServer server;
    protected AlbumApp app;
    protected String user;

    @Before
    public void startCloud() throws Exception {
        server = new CloudServer(0, "alice:secret").start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = (AlbumApp) RuntimeEnvironment.getApplication();
        AccountDao.getInstance(app).saveAccount("alice", "secret", true, true);
        assertTrue(AlbumService.getInstance().doReLogin2());
        user = AccountDao.getInstance(app).getCurrentAccount();
        ItemRegistry.clear();
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    /** Runs the main looper, where the app's callbacks arrive, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Creates an album on the cloud through the app's request layer and returns its id. */
    protected long createAlbum(String name, int auth) throws InterruptedException {
        final long[] id = {0};
        ServiceCallbackBase created = new ServiceCallbackBase() {
            @Override
            public void onEvent4(int requestId, AlbumBrief album) {
                id[0] = album.getId();
            }
        };
        AlbumService.getInstance().addListener(created);
        AlbumService.getInstance().submitLegacy(user, name, "", auth, auth == 1 ? "pw" : "");
        waitFor(() -> id[0] != 0);
        AlbumService.getInstance().removeListener(created);
        return id[0];
    }

    /** The account's albums as the cloud lists them to the app, as "name:privacy:photo count". */
    protected List<String> albums() throws InterruptedException {
        final List<String> names = new ArrayList<String>();
        final boolean[] done = {false};
        ServiceCallbackBase listed = new ServiceCallbackBase() {
            @Override
            public void onEvent26(int requestId, List albums) {
                for (Object o : albums) {
                    ImageItem album = (ImageItem) o;
                    names.add(album.getTitle() + ":" + album.getHeight() + ":" + album.getRotation());
                }
                done[0] = true;
            }
        };
        AlbumService.getInstance().addListener(listed);
        AlbumService.getInstance().submitStringRequest(user);
        waitFor(() -> done[0]);
        AlbumService.getInstance().removeListener(listed);
        return names;
    }

    /** A JPEG of noise (a few KB) in the camera folder. */
    protected static File photo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Uploads the photos as the photo list's backup does (original size) and waits for the queue. */
    protected static void upload(long albumId, File... photos) throws InterruptedException {
        UploadQueue.getInstance().enqueueAll(Arrays.asList(photos), true, albumId, "album", 0);
        waitFor(() -> UploadQueue.getInstance().isIdle());
    }
}
