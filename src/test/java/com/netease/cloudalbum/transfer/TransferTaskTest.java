/*
 * Runs a TransferTask against a local ServerSocket that plays the receiving phone. The socket
 * takes one connection, reads one request line and answers with a JSON code of 200. It then waits
 * 300 ms and closes. The test checks that the task holds that reply and is running, then that the
 * hang-up reaches the listener as a ConnectionBrokenException and stops the task.
 */
package com.netease.cloudalbum.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.cloudalbum.filetransfer.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The sending side of a session while the user picks the photos. */
@RunWith(RobolectricTestRunner.class)
public class TransferTaskTest {

    @Test
    public void aReceiverThatHangsUpWhileThePhotosArePickedIsReported() throws Exception {
        // Port 0 lets the system pick a free port, which is handed to the task through DeviceInfo.
        final ServerSocket receiver = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = receiver.accept()) {
                // The reply is written only after the task's first line has arrived.
                new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                s.getOutputStream().write("{\"CODE\":200}\r\n".getBytes("UTF-8"));
                // The 300 ms pause keeps the connection open long enough for the running check
                // below; leaving the try block then closes the socket.
                Thread.sleep(300);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        DeviceInfo phone = new DeviceInfo();
        phone.setAvailableInetAddress(InetAddress.getByName("127.0.0.1"));
        phone.setPort(receiver.getLocalPort());
        TransferTask task = new TransferTask(phone, "11:22:33:44:55:66", FastTransferManager.getInstance(), "alice");
        final CountDownLatch broken = new CountDownLatch(1);
        task.setListener(new TransferListener() {
            @Override
            public void onError(Exception e) {
                // Other errors are ignored, so only a broken connection releases the latch.
                if (e instanceof ConnectionBrokenException) {
                    broken.countDown();
                }
            }
        });

        assertEquals(200, task.getReply().getCode().intValue());
        assertTrue(task.isRunning());
        // Waits up to 5 seconds for the hang-up to be reported; await gives false on timeout,
        // which fails the test.
        assertTrue(broken.await(5, TimeUnit.SECONDS));
        assertFalse(task.isRunning());
        receiver.close();
    }
}
