package com.netease.cloudalbum.Activity;

import android.os.Environment;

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

import javax.imageio.ImageIO;

import org.junit.Before;

/** Base of the cloud screens' tests: StartTestBase's stand-in, with alice logged in. */
public abstract class CloudTestBase extends StartTestBase {
    protected String user;

    @Before
    public void logInAlice() {
        logIn();
        user = AccountDao.getInstance(app).getCurrentAccount();
        ItemRegistry.clear();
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
