/*
 * connect opens the connection and starts one reader thread for that socket, which turns each
 * length-prefixed frame into a Packet and submits it for dispatch. Outgoing packets come through
 * onResult, which writes them while holding this object's lock, and onFinish closes the socket.
 * Errors go to the listener given to setListener: -1 when reading breaks, -2 when a write fails.
 */
package com.netease.cloudalbum.im;

import com.netease.cloudalbum.im.event.DispatchTransaction;
import com.netease.log.Logger;
import com.netease.transaction.Transaction;
import com.netease.transaction.TransactionEngine;
import com.netease.transaction.TransactionListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * The push client's TCP connection. It sends the packet of each transaction with the transaction's
 * id as serial, and hands every packet it reads to the engine, keyed by its serial.
 */
public class ImSocket extends TransactionListener {
    /**
     * The number of milliseconds connect waits for the TCP handshake before giving up and
     * returning false.
     */
    private static final int CONNECT_TIMEOUT = 20000;

    private String host;

    private int port;

    private PushConfigProvider listener;

    private Socket socket;

    public ImSocket(String host, int port, TransactionEngine engine) {
        super(engine);
        this.host = host;
        this.port = port;
    }

    public void setListener(PushConfigProvider listener) {
        this.listener = listener;
    }

    public boolean connect() {
        final Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            Logger.warn("ImSocket", "connect " + host + ":" + port + " " + e);
            return false;
        }
        // The field is set only after a successful connect, so onResult drops packets until then.
        synchronized (this) {
            socket = s;
        }
        new Thread("ImSocket") {
            @Override
            public void run() {
                // The reader gets this socket rather than the field, so a later connect does not
                // change which stream it reads.
                read(s);
            }
        }.start();
        return true;
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int len = in.readInt();
                if (len < 0) {
                    throw new IOException("bad frame length " + len);
                }
                // The frame is rebuilt with its length prefix so Packet.parse sees the whole wire
                // layout; a length of 8 gives a 12-byte array that holds only the header.
                byte[] data = new byte[4 + len];
                ByteBuffer.wrap(data).putInt(len);
                in.readFully(data, 4, len);
                Packet packet = Packet.parse(data);
                if (packet == null) {
                    throw new IOException("bad frame of length " + len);
                }
                engine.submit(new DispatchTransaction(engine, Short.valueOf(packet.getHeader().serial),
                        packet, null));
            }
        } catch (IOException e) {
            // a socket closed by onFinish is no error
            if (!s.isClosed()) {
                close(s);
                listener.onNetworkError(-1, e);
            }
        }
    }

    @Override
    public void onResult(Object packet, Transaction t) {
        Packet p = (Packet) packet;
        p.setSerial(t.getId());
        try {
            // The lock keeps packets from interleaving and stops onFinish from closing the socket
            // in the middle of a write.
            synchronized (this) {
                if (socket == null) {
                    Logger.warn("ImSocket", "not connected, dropped " + p.getHeader().sid + "/" + p.getHeader().cid);
                    return;
                }
                OutputStream out = socket.getOutputStream();
                out.write(p.getBytes());
                out.flush();
            }
        } catch (IOException e) {
            listener.onNetworkError(-2, e);
        }
    }

    @Override
    public void onCancel(Transaction t) {
    }

    @Override
    public synchronized void onFinish() {
        // Clearing the field makes later sends drop their packets instead of writing to a closed
        // socket.
        if (socket != null) {
            close(socket);
            socket = null;
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Only connect reads the host and port, so a change takes effect on the next connection.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
