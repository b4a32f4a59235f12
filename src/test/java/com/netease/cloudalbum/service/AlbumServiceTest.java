/*
 * Drives AlbumService's cloud jobs and reads each result as a listener receives it. Results stores
 * each event's payload in a map by event number. await polls the main looper until that number
 * appears, then removes it, so a later wait needs a new result. The tests cover album edits, photo
 * upload, description and deletion, space, statistics, version checks, a stale token and an
 * unreachable server. The base class sets the proxy before the service sends its requests.
 */
package com.netease.cloudalbum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.netease.cloudalbum.Activity.CloudTestBase;
import com.netease.cloudalbum.localscan.WhiteListStore;
import com.netease.cloudalbum.model.AlbumDetail;
import com.netease.cloudalbum.model.ImageItem;
import com.netease.cloudalbum.model.LocalAlbumInfo;
import com.netease.cloudalbum.model.RectBounds;
import com.netease.http.RequestDefaults;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The cloud jobs through AlbumService, its transactions and request layer, against the photo-cloud
 * stand-in: each result comes back to a listener as the screens get it.
 */
public class AlbumServiceTest extends CloudTestBase {
    /** Each result (or error code) the service reports, by transaction type. */
    static class Results extends ServiceCallbackBase {
        /**
         * One slot per event number: a second result of the same type before await overwrites the
         * first.
         */
        final Map<Integer, Object> got = new HashMap<Integer, Object>();

        @Override public void onEvent5(int id) { got.put(5, id); }
        @Override public void onEvent6(int id) { got.put(6, id); }
        @Override public void onEvent9(int id, List photos) { got.put(9, photos); }
        @Override public void onEvent10(int id, AlbumDetail photo) { got.put(10, photo); }
        @Override public void onEvent11(int id) { got.put(11, id); }
        @Override public void onEvent12(int id, ImageItem album) { got.put(12, album); }
        /**
         * Only the error code is kept; the message is dropped.
         */
        @Override public void onEvent26(int id, int code, String msg) { got.put(26, code); }
        @Override public void onEvent33(int id) { got.put(33, id); }
        @Override public void onEvent129(int id, RectBounds space) { got.put(129, space); }
    }

    private final Results results = new Results();
    private final AlbumService service = AlbumService.getInstance();

    @Before
    public void listen() {
        service.addListener(results);
    }

    @After
    public void unlisten() {
        service.removeListener(results);
    }

    private Object await(int type) throws InterruptedException {
        waitFor(() -> results.got.containsKey(type));
        // Removing the entry means the next wait on the same type needs a new result.
        return results.got.remove(type);
    }

    private long uploadPhoto(long albumId) throws Exception {
        File file = photo("p" + albumId + ".jpg");
        // File path and source path are the same file, sent as a JPEG to the given album.
        service.submitTransfer(user, file.getPath(), file.getPath(), albumId, true, false, true,
                "image/jpeg", 0, null, app);
        // The photo id comes from the AlbumDetail carried by event 10.
        return ((AlbumDetail) await(10)).getId();
    }

    private List photos(long albumId) throws InterruptedException {
        // Event 9 carries the list of the album's photos.
        service.submitIdLong(user, albumId);
        return (List) await(9);
    }

    @Test
    public void albumsAreCreatedEditedAndDeleted() throws Exception {
        long id = createAlbum("Trip", 0);
        assertTrue(albums().get(0).startsWith("Trip:0:"));
        // Renames the album to Travel with auth type 1; albums() strings begin with name then auth
        // type, so both changes show below.
        service.submitPhotoRecord(user, id, "Travel", "by sea", 1, "updatemeta", "pw");
        await(6);
        assertTrue(albums().get(0).startsWith("Travel:1:"));
        service.submitDeleteAlbum(user, id);
        await(5);
        assertTrue(albums().isEmpty());
    }

    @Test
    public void uploadedPhotoIsListedInItsAlbum() throws Exception {
        long album = createAlbum("Trip", 0);
        long photo = uploadPhoto(album);
        List list = photos(album);
        assertEquals(1, list.size());
        // The listed item's getStartTime carries the uploaded photo's id.
        assertEquals(photo, ((LocalAlbumInfo) list.get(0)).getStartTime());
    }

    @Test
    public void photosAreDescribedAndDeleted() throws Exception {
        long album = createAlbum("Trip", 0);
        long photo = uploadPhoto(album);
        service.submitBatchWithKey(user, album, "sunset", List.of(photo));
        await(11);
        // The description set above comes back through getPath.
        assertEquals("sunset", ((LocalAlbumInfo) photos(album).get(0)).getPath());
        service.submitBatch(user, album, List.of(photo));
        ImageItem after = (ImageItem) await(12);
        // The event-12 item carries the album id in getCreateTime and 0 in getRotation after the
        // photo is deleted.
        assertEquals(album, after.getCreateTime());
        assertEquals(0, after.getRotation());
        assertTrue(photos(album).isEmpty());
    }

    @Test
    public void spaceCountsTheStoredPhotos() throws Exception {
        long album = createAlbum("Trip", 0);
        uploadPhoto(album);
        service.submitQuerySpace(user);
        RectBounds space = (RectBounds) await(129);
        // getTop is 1, the one stored photo, and getBottom is always getRight minus 1 here.
        assertEquals(1, space.getTop());
        assertEquals(space.getRight() - 1, space.getBottom());
    }

    @Test
    public void scanWhitelistIsReplacedAtStart() throws Exception {
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The whitelist is polled until it becomes exactly DCIM and Pictures under external
        // storage, in that order.
        waitFor(() -> WhiteListStore.getInstance().getAbsolutePaths()
                .equals(List.of(sd + "/DCIM", sd + "/Pictures")));
    }

    @Test
    public void statisticIsReported() throws Exception {
        service.submitWithFlags(user, 3, true);
        // The request must carry count 3 and single true from the arguments above.
        waitFor(() -> server.statistics.contains("/papi/user/alice/statistic/4/?sitefrom=cloudalbum_android&count=3&single=true"));
    }

    @Test
    public void versionIsCheckedWhileAnotherRequestIsInFlight() throws Exception {
        // The space query is still in flight when the version check is submitted. Both results
        // must still arrive, and an empty account gives a top of 0.
        service.submitQuerySpace(user);
        service.submitVersionCheck();
        assertEquals(0, ((RectBounds) await(129)).getTop());
        await(33);
    }

    @Test
    public void staleTokenLogsInAgain() throws Exception {
        RequestDefaults.setToken("stale");
        // albums() still succeeds with the stale token, and the token is replaced, so the service
        // logged in again.
        assertTrue(albums().isEmpty());
        assertNotEquals("stale", RequestDefaults.getToken());
    }

    @Test
    public void unreachableCloudIsANetworkError() throws Exception {
        // A socket is opened and closed to get a port with nothing listening. The base class's
        // @After sets the proxy port back for the next test.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        service.submitStringRequest(user);
        // A refused connection is reported through event 26 as SERVER_ERROR_AUTH.
        assertEquals(ResultCodes.SERVER_ERROR_AUTH, await(26));
    }
}
