package com.netease.cloudalbum.transfer;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.filetransfer.FileProgressListener;
import com.netease.cloudalbum.filetransfer.connection.ClientConnection;
import com.netease.cloudalbum.filetransfer.exception.TransferException;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.MessageBuilder;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;
import com.netease.cloudalbum.filetransfer.message.reply.ReplyCode;
import com.netease.cloudalbum.filetransfer.server.TransferUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * The sending side of one session: connects to the other phone's transfer server, asks to connect,
 * and later sends it the photos. While it waits for the photos, a watcher thread notices the other
 * side closing (the receiver never sends anything unasked) and tells the listener.
 */
public class TransferTask {
    private static final String TAG = "TransferTask";

    private final DeviceInfo device;

    private final String mac;

    private final FastTransferManager manager;

    private final String userName;

    private Sender connection;

    private Reply reply;

    private volatile boolean running;

    private volatile boolean watching;

    private Thread watcher;

    private volatile TransferListener listener;

    TransferTask(DeviceInfo device, String mac, FastTransferManager manager, String userName) {
        this.device = device;
        this.mac = mac;
        this.manager = manager;
        this.userName = userName;
    }

    /**
     * Connects and asks the other phone to accept; later calls return the same reply.
     */
    public synchronized Reply getReply() throws Exception {
        if (reply == null) {
            connection = new Sender(device.getAvailableInetAddress(), device.getPort(), mac);
            connection.send(MessageBuilder.Connect.createNeedConnect(mac, userName));
            reply = connection.readReply();
            running = reply.getCode() != null && reply.getCode().intValue() == ReplyCode.SUCCESS;
            if (running) {
                watch();
            }
        }
        return reply;
    }

    private void watch() {
        watching = true;
        watcher = new Thread("TransferTaskWatcher") {
            @Override
            public void run() {
                try {
                    connection.setSocketTimeout(500);
                    while (watching) {
                        try {
                            connection.readReply();
                            throw new IOException("unexpected message");
                        } catch (SocketTimeoutException e) {
                            // nothing came: still connected
                        }
                    }
                } catch (Exception e) {
                    if (watching) {
                        Log.w(TAG, "connection broken while idle", e);
                        running = false;
                        TransferListener l = listener;
                        if (l != null) {
                            l.onError(new ConnectionBrokenException(e));
                        }
                    }
                }
            }
        };
        watcher.start();
    }

    /**
     * Asks to send files.size() images, then sends them one by one; l hears of each file once it
     * is written (the protocol has no reply per file).
     */
    public void sendFiles(List<File> files, FileProgressListener l) throws Exception {
        FastTransferManager.sessionStartTime = System.currentTimeMillis();
        watching = false;
        try {
            if (watcher != null) {
                watcher.join();
            }
            if (!running) {
                throw new IOException("not connected");
            }
            connection.setSocketTimeout(TransferUtils.SHORT_TIMEOUT_MS);
            connection.send(MessageBuilder.File.createNeedTransferImage(files.size()));
            Reply r = connection.readReply();
            if (r.getCode() == null || r.getCode().intValue() != ReplyCode.SUCCESS) {
                throw new Exception("transfer refused, code = " + r.getCode());
            }
            for (int i = 0; i < files.size(); i++) {
                connection.send(MessageBuilder.File.createTransferFile(files.get(i)));
                l.onProgress(files.get(i), i, files.size());
            }
        } catch (Exception e) {
            // closed by close() (user stop) or by the other side
            if (e instanceof IOException || e instanceof TransferException || !running) {
                throw new ConnectionBrokenException(e);
            }
            throw e;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Closes the connection; the manager forgets this task.
     */
    public void close() {
        running = false;
        watching = false;
        if (connection != null) {
            connection.close();
        }
        if (manager.currentSession == this) {
            manager.currentSession = null;
        }
    }

    public void cancel() {
        close();
    }

    public void stop() {
        close();
    }

    public void release() {
        close();
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    public void setTransferListener(TransferListener listener) {
        setListener(listener);
    }

    public DeviceInfo getRemoteDevice() {
        return device;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    /** Opens the connection's send and timeout to this task. */
    private static class Sender extends ClientConnection {
        Sender(InetAddress address, int port, String mac) throws IOException {
            super(address, port, mac);
        }

        void send(Message msg) throws IOException {
            sendMessage(msg);
        }

        @Override
        protected void setSocketTimeout(int timeout) throws java.net.SocketException {
            super.setSocketTimeout(timeout);
        }
    }
}
