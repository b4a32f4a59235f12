package com.netease.cloudalbum.Activity;

import static com.netease.cloudalbum.Activity.StartTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cloudalbum.R;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.db.FileTransferDao;
import com.netease.cloudalbum.db.FileTransferRecord;
import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.transfer.FastTransferManager;
import com.netease.cloudalbum.transfer.TransferTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.PeerPhone;

/** Phone-to-phone transfer with the stand-in peer phone on this machine's loopback. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferJobsTest {
    /**
     * Kept in creation order. Its size gives each new peer its MAC suffix and gives userList its
     * expected row count.
     */
    private final List<PeerPhone> peers = new ArrayList<>();
    /**
     * Kept so that tearDown can pause every user list opened in the test.
     */
    private final List<ActivityController<?>> lists = new ArrayList<>();
    /**
     * Runs peer calls that block until the app answers, so the test thread stays free to keep
     * polling with waitFor.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The screens need a saved, logged-in account. The peers later look this phone up as
        // "alice".
        AccountDao.getInstance(app).saveAccount("alice@163.com", "secret", true, true);
        // This phone is on a Wi-Fi whose address is this machine's loopback.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The loopback address puts this phone's Wi-Fi address on the same machine where the peers
        // listen.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setMacAddress("11:22:33:44:55:66");
        shadowOf(wifi).setSSID("home");
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        shadowOf(wifiManager).setDhcpInfo(new DhcpInfo());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> list : lists) {
            list.pause(); // stops its search
        }
        // The current session is closed first, then everything in the manager, then the peers.
        TransferTask task = FastTransferManager.getCurrentSession();
        if (task != null) {
            task.close();
        }
        FastTransferManager.closeAll();
        for (PeerPhone peer : peers) {
            peer.close();
        }
        // shutdownNow interrupts any peer call that is still blocked.
        background.shutdownNow();
    }

    @Test
    public void theUserListFindsANearbyPhone() throws Exception {
        peer("bob", "androidphone", 200);
        FileTransferUserListActivity list = userList();
        // The peer comes first in the adapter and this phone's own entry, localUser, comes after
        // it at position 1.
        assertEquals("bob", ((DeviceInfo) list.adapter.getItem(0)).getUserName());
        assertEquals(FileTransferUserListActivity.localUser, list.adapter.getItem(1));
    }

    @Test
    public void twoPhotosSentArriveWholeAtThePeer() throws Exception {
        PeerPhone bob = peer("bob", "androidphone", 200);
        FileTransferUserListActivity list = userList();
        // Tapping a peer whose connect code is 200 opens the album list, where photos are picked.
        tap(list, "bob");
        started(AlbumListActivity.class);

        // A 20000-byte file and a 300-byte file, so both a larger and a small transfer are
        // checked.
        List<File> photos = Arrays.asList(photo("DCIM/Camera/a.jpg", 20000), photo("DCIM/Camera/b.jpg", 300));
        // Passes the photo count, the files and the peer's name. The send screen is then built
        // from the intent that started returns.
        FileTransferSendActivity.start3(list, 2, new ArrayList<>(photos), "bob");
        final FileTransferSendActivity send = Robolectric.buildActivity(FileTransferSendActivity.class,
                started(FileTransferSendActivity.class)).setup().get();
        waitFor(send::isFinishing);
        Activity finish = Robolectric.buildActivity(FileTransferSendFinishActivity.class,
                started(FileTransferSendFinishActivity.class)).setup().get();

        assertEquals("发送成功2张相片", text(finish, R.id.send_desc_detail));
        // Waits up to 10000 ms for the peer to finish one session before reading what it received.
        assertTrue(bob.awaitSessions(1, 10000));
        assertEquals(2, bob.received().size());
        for (int i = 0; i < 2; i++) {
            // Received files are compared with the sent ones by index, so the order of arrival
            // must match the order of sending.
            assertArrayEquals(Files.readAllBytes(photos.get(i).toPath()), Files.readAllBytes(bob.received().get(i).toPath()));
        }
    }

    @Test
    public void aSendThatBreaksOffBeforeTheFirstPhotoCountsNoneAsSent() throws Exception {
        PeerPhone bob = peer("bob", "androidphone", 200);
        FileTransferUserListActivity list = userList();
        tap(list, "bob");
        started(AlbumListActivity.class);

        FileTransferSendActivity.start3(list, 2, new ArrayList<>(Arrays.asList(photo("DCIM/Camera/a.jpg", 300),
                photo("DCIM/Camera/b.jpg", 300))), "bob");
        // The peer closes after the send intent has been fired but before the send screen exists.
        // Both photos are counted as failed, and the reason line names the other side's
        // interruption.
        bob.close(); // the other phone stops receiving just as the photos are sent
        final FileTransferSendActivity send = Robolectric.buildActivity(FileTransferSendActivity.class,
                started(FileTransferSendActivity.class)).setup().get();
        waitFor(send::isFinishing);
        Activity finish = Robolectric.buildActivity(FileTransferSendFinishActivity.class,
                started(FileTransferSendFinishActivity.class)).setup().get();

        assertEquals("成功0张 ,失败2张", text(finish, R.id.send_desc_detail));
        assertEquals("原因:对方中断接收", text(finish, R.id.finish_failure_reason));
    }

    @Test
    public void twoPhotosReceivedLandInTheTransferFolderAndTheHistory() throws Exception {
        final PeerPhone bob = peer("bob", "ipod touch", 200);
        userList();
        // The port at which the peer finds this phone is the address that the peer then connects
        // to.
        final int port = bob.find("alice");
        // connect blocks until the app answers, so it runs on the background pool. A reply of 200
        // means the app accepted, and the receive screen is then started.
        Future<Integer> reply = background.submit(() -> bob.connect(InetAddress.getByName("127.0.0.1"), port));
        waitFor(reply::isDone);
        assertEquals(200, reply.get().intValue());
        final FileTransferReceiveActivity receive = Robolectric.buildActivity(FileTransferReceiveActivity.class,
                started(FileTransferReceiveActivity.class)).setup().get();

        final List<File> photos = Arrays.asList(photo("bob/a.png", 20000), photo("bob/b.png", 300));
        // Sending blocks as well, so it runs in the background while the test waits for the
        // receive screen to finish.
        background.submit((Callable<Void>) () -> { bob.sendFiles(photos); return null; });
        waitFor(receive::isFinishing);
        Activity finish = Robolectric.buildActivity(FileTransferReceiveFinishActivity.class,
                started(FileTransferReceiveFinishActivity.class)).setup().get();

        assertEquals("成功接收2张相片", text(finish, R.id.rececive_desc_detail));
        // Received photos are written to DCIM/163p2p under the storage root, and exactly two files
        // are expected there.
        File[] landed = new File(Environment.getExternalStorageDirectory(), "DCIM/163p2p").listFiles();
        assertEquals(2, landed.length);
        List history = FileTransferDao.getInstance().queryHistoryWithPartner("alice", false, "bob", -1, -1, false);
        assertEquals(2, history.size());
        for (int i = 0; i < 2; i++) {
            FileTransferRecord row = (FileTransferRecord) history.get(i);
            assertEquals("bob", row.partnerName);
            // Each history row's localPath must hold the same bytes as the photo sent at that
            // index.
            assertArrayEquals(Files.readAllBytes(photos.get(i).toPath()), Files.readAllBytes(new File(row.localPath).toPath()));
        }
    }

    @Test
    public void aRefusedAndABusyPhoneShowTheirMessages() throws Exception {
        // The code-400 peer and the code-300 peer each lead to a different toast when tapped.
        peer("carol", "iphone", 400);
        peer("dave", "androidphone", 300);
        FileTransferUserListActivity list = userList();
        tap(list, "carol");
        waitFor(() -> "对方不在快传页，无法连接。".equals(ShadowToast.getTextOfLatestToast()));
        tap(list, "dave");
        waitFor(() -> "再给我几分钟，正在传图呢。".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused connection leaves a current session behind.
        assertEquals(null, FastTransferManager.getCurrentSession());
    }

    @Test
    public void theHistoryListsBothTransfersAndClearsOldOnes() throws Exception {
        FileTransferDao dao = FileTransferDao.getInstance();
        long now = System.currentTimeMillis();
        dao.insert(row('S', "bob", now));
        dao.insert(row('R', "carol", now));
        // This receive row is dated 31 days back (31 × 24 × 3600 × 1000 ms), so it is older than
        // the two rows dated now.
        dao.insert(row('R', "carol", now - 31L * 24 * 3600 * 1000));
        // A plain activity is built so that launch has an activity to start the history screen
        // from.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        FileTransferHistoryActivity.launch(launcher, "erin", true, -1, -1);
        final FileTransferHistoryActivity history = Robolectric.buildActivity(FileTransferHistoryActivity.class,
                started(FileTransferHistoryActivity.class)).setup().get();

        // Waits for the send list to be set and for this DAO query for "erin" to return exactly
        // one row.
        waitFor(() -> history.sendHistoryList != null && dao.queryHistory("erin", false, -1, -1, true).size() == 1);
        assertEquals("发送至  bob", rowText(history));
        // After the switch to the receive tab, rowText requires a single row, for carol. The
        // 31-day-old carol row is not counted there.
        history.findViewById(R.id.filetransfer_history_btn_receive).performClick();
        waitFor(() -> history.receiveHistoryList != null);
        assertEquals("接收于  carol", rowText(history));
    }

    private PeerPhone peer(String user, String device, int connectCode) throws Exception {
        // peers.size() gives each peer a different MAC suffix: 0 for the first peer, 1 for the
        // second. Each peer also gets its own temporary folder for the files it receives.
        PeerPhone peer = new PeerPhone("aa:bb:cc:00:00:0" + peers.size(), user, device, Files.createTempDirectory(user).toFile());
        peers.add(peer);
        // listen starts the peer with its connect reply code, and the value it returns is what
        // announce advertises on the loopback address.
        peer.announce(InetAddress.getByName("127.0.0.1"), peer.listen(connectCode));
        return peer;
    }

    /** The user list, once it shows the peers and can connect to them. */
    private FileTransferUserListActivity userList() throws Exception {
        ActivityController<FileTransferUserListActivity> controller = Robolectric.buildActivity(FileTransferUserListActivity.class);
        lists.add(controller);
        final FileTransferUserListActivity list = controller.setup().get();
        // The peers are listed, this phone's transfer server is up and the peers see it.
        waitFor(() -> list.adapter.getCount() == peers.size() + 1
                && !FastTransferManager.getInstance().toString().contains("transferServer=null")
                && peers.get(0).find("alice") > 0);
        return list;
    }

    private void tap(FileTransferUserListActivity list, String user) {
        ListView rows = list.userListView.getRefreshableView();
        // Rows are matched by user name because the list holds other entries too. If no row has
        // the name, the test fails with the name in the message.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof DeviceInfo && user.equals(((DeviceInfo) item).getUserName())) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(user + " not listed");
    }

    /** The next started activity of the given class; the others started before it are passed over. */
    private Intent started(Class<?> cls) throws Exception {
        // The array holds the polled intent so the lambda can set it. Each poll takes one intent
        // from the queue, so intents for other classes are dropped.
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static File photo(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeded by size, so the same size always gives the same content.
        new Random(size).nextBytes(bytes);
        // The first three bytes are set so that the data starts the way JPEG files do.
        bytes[0] = (byte) 0xff;
        bytes[1] = (byte) 0xd8;
        bytes[2] = (byte) 0xff;
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * The tests use 'S' for a send row and 'R' for a receive row in replyState.
     */
    private static FileTransferRecord row(char type, String partner, long time) {
        FileTransferRecord record = new FileTransferRecord();
        record.userName = "erin";
        record.partnerName = partner;
        record.replyState = type;
        record.timestamp = time;
        return record;
    }

    private static String rowText(FileTransferHistoryActivity history) {
        ListView listView = history.findViewById(R.id.filetransfer_history_list);
        assertEquals(1, listView.getAdapter().getCount());
        return text(listView.getAdapter().getView(0, null, listView), R.id.filetransfer_item_partner_name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(android.view.View view, int id) {
        TextView textView = view.findViewById(id);
        // Fails with a clear message if the cell has no view with this id, instead of throwing a
        // NullPointerException on the next line.
        assertNotNull(textView);
        return textView.getText().toString();
    }
}
