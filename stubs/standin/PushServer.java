package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the photo cloud's push server, the TCP part of the CloudServer stand-in, which lists
 * it in its push-server-list reply. A frame, big-endian: int32 length of what follows, short sid,
 * short cid, short serial, short result, body; strings are short length + UTF-8. Each request is
 * answered with its own sid/cid/serial and result 200, the heartbeat request (1/3) with the
 * heartbeat interval in seconds as an int32. A login is 1/1 (account), 2/1 (session token) and 2/2
 * (device fields): it is accepted when CloudServer gave that token to that account, else answered
 * 202 (log in again). push(text) sends each logged-in connection a 12/2 frame wrapping a 100/1 frame
 * that holds the text.
 */
public class PushServer {
    static final int HEARTBEAT_SECONDS = 120;

    private final CloudServer cloud;
    private final ServerSocket server;
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    /** The accounts whose logins were accepted, in order. */
    public final List<String> logins = new CopyOnWriteArrayList<String>();

    /** Listens on a free port of 127.0.0.1 and lists itself in the cloud's push-server list. */
    public PushServer(CloudServer cloud) throws IOException {
        this.cloud = cloud;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        cloud.cometServers.add("127.0.0.1:" + server.getLocalPort());
        daemon(this::accept);
    }

    public void push(String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        byte[] inner = frame(100, 1, 0, 200, ByteBuffer.allocate(2 + b.length).putShort((short) b.length).put(b).array());
        for (Connection c : connections) {
            if (c.account != null) {
                c.send(frame(12, 2, 0, 200, inner));
            }
        }
    }

    /** Closes every client connection; the server goes on listening. */
    public void dropConnections() {
        for (Connection c : connections) {
            c.close();
        }
    }

    /** Stops listening; open connections end when their client closes them. */
    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        try {
            while (true) {
                Connection c = new Connection(server.accept());
                connections.add(c);
                daemon(c::serve);
            }
        } catch (IOException e) {
            // stopped
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "PushServer");
        t.setDaemon(true);
        t.start();
    }

    private static byte[] frame(int sid, int cid, int serial, int result, byte[] body) {
        return ByteBuffer.allocate(12 + body.length).putInt(8 + body.length).putShort((short) sid)
                .putShort((short) cid).putShort((short) serial).putShort((short) result).put(body).array();
    }

    private static String string(ByteBuffer f) {
        byte[] b = new byte[f.getShort() & 0xffff];
        f.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private class Connection {
        final Socket socket;
        String name;
        String token;
        String account;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    ByteBuffer f = ByteBuffer.wrap(data);
                    int sid = f.getShort(), cid = f.getShort(), serial = f.getShort();
                    f.getShort();
                    int result = 200;
                    byte[] body = new byte[0];
                    if (sid == 1 && cid == 1) {
                        name = string(f);
                    } else if (sid == 2 && cid == 1) {
                        token = string(f);
                    } else if (sid == 2 && cid == 2) {
                        if (name != null && name.equals(cloud.userOf(token))) {
                            account = name;
                            logins.add(name);
                        } else {
                            result = 202;
                        }
                    } else if (sid == 2 && cid == 3) {
                        account = null;
                    } else if (sid == 1 && cid == 3) {
                        body = ByteBuffer.allocate(4).putInt(HEARTBEAT_SECONDS).array();
                    }
                    send(frame(sid, cid, serial, result, body));
                }
            } catch (IOException e) {
                close();
            }
        }

        synchronized void send(byte[] frame) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
    }
}
