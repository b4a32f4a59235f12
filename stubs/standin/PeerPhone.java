package standin;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the other phone of a phone-to-phone transfer: a second phone with the album app on
 * the same Wi-Fi, which can't be had here. It speaks the app's LAN protocol over TCP (JSON lines
 * ended by CR LF; a file is the byte '1', a 4-byte big-endian length and the bytes):
 * as a receiver it answers a connect with the code it is given (200 accept, 300 busy, 400 refused),
 * accepts the image request and writes each file it gets into its folder; as a sender it asks a
 * phone to connect and sends it files. announce() makes it known by mDNS as a phone does, find()
 * looks for a phone there.
 */
public class PeerPhone implements Closeable {
    private static final String SERVICE_TYPE = "_NetEaseCloudAlbum._tcp.local.";

    private static final Pattern CODE = Pattern.compile("\"CODE\":(\\d+)");

    private static final Pattern COUNT = Pattern.compile("\"COUNT\":(\\d+)");

    private final String mac;

    private final String userName;

    private final String device;

    private final File folder;

    private final List<File> received = Collections.synchronizedList(new ArrayList<File>());

    private int sessions;

    private ServerSocket server;

    private volatile Socket receiving;

    private Socket socket;

    private JmDNS jmdns;

    /** device: the kind of phone, as the protocol names it (androidphone, iphone, ipod touch...). */
    public PeerPhone(String mac, String userName, String device, File folder) {
        this.mac = mac;
        this.userName = userName;
        this.device = device;
        this.folder = folder;
        folder.mkdirs();
    }

    /** Waits for phones that send; each connect is answered with connectCode. Returns the port. */
    public int listen(final int connectCode) throws IOException {
        server = new ServerSocket(0, 3);
        Thread t = new Thread("PeerPhone") {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        receiving = s;
                        receive(s, connectCode);
                    } catch (IOException e) {
                        // the sender went away; wait for the next one
                    }
                    synchronized (PeerPhone.this) {
                        sessions++;
                        PeerPhone.this.notifyAll();
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    private void receive(Socket s, int connectCode) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        if (!readLine(in).contains("\"CMD\":\"connect\"")) {
            return;
        }
        writeLine(out, "{\"CODE\":" + connectCode + ",\"DEVICE\":\"" + device + "\",\"VERSION\":\"1.0\"}");
        if (connectCode != 200) {
            return;
        }
        Matcher m = COUNT.matcher(readLine(in));
        if (!m.find()) {
            return;
        }
        writeLine(out, "{\"CODE\":200}");
        for (int i = 0; i < Integer.parseInt(m.group(1)); i++) {
            int marker = in.read();
            if (marker != '1') {
                return;
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            File file = new File(folder, "received_" + received.size() + ".jpg");
            Files.write(file.toPath(), data);
            received.add(file);
        }
        in.read(); // the sender closes when it is done
    }

    /** The files received so far, in order. */
    public List<File> received() {
        return new ArrayList<File>(received);
    }

    /** Waits until count sending phones have closed their connections. */
    public synchronized boolean awaitSessions(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (sessions < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return sessions >= count;
    }

    /** Asks the phone at host:port to connect; returns the code of its reply. */
    public int connect(InetAddress host, int port) throws IOException {
        socket = new Socket(host, port);
        socket.setSoTimeout(30 * 1000);
        writeLine(new DataOutputStream(socket.getOutputStream()), "{\"CMD\":\"connect\",\"DEVICE\":\"" + device + "\",\"MAC\":\""
                + mac + "\",\"USERNAME\":\"" + userName + "\",\"VERSION\":\"1.0\"}");
        return code(readLine(socket.getInputStream()));
    }

    /** After an accepted connect: asks to send the files, sends them and closes. */
    public void sendFiles(List<File> files) throws IOException {
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), 4096));
        writeLine(out, "{\"CMD\":\"image\",\"COUNT\":" + files.size() + "}");
        int code = code(readLine(socket.getInputStream()));
        if (code != 200) {
            throw new IOException("image request answered " + code);
        }
        for (File f : files) {
            byte[] data = Files.readAllBytes(f.toPath());
            out.write('1');
            out.writeInt(data.length);
            out.write(data);
        }
        out.flush();
        socket.close();
    }

    /** Announces this phone by mDNS on the given address, as the app does. */
    public void announce(InetAddress address, int port) throws IOException {
        jmdns = JmDNS.create(address, "peer-" + port);
        Map<String, String> props = new HashMap<String, String>();
        props.put("deviceName", "Peer Phone");
        props.put("brandName", "standin");
        props.put("productName", "peer");
        jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, mac + "#" + userName + "#" + device, port, 0, 0, props));
    }

    /** After announce(): the port of the phone that the given user announces by mDNS, or -1. */
    public int find(String user) {
        for (ServiceInfo info : jmdns.list(SERVICE_TYPE, 3000)) {
            String[] parts = info.getName().split("#");
            if (parts.length == 3 && parts[1].equals(user)) {
                return info.getPort();
            }
        }
        return -1;
    }

    private static int code(String line) throws IOException {
        Matcher m = CODE.matcher(line);
        if (!m.find()) {
            throw new IOException("no code in " + line);
        }
        return Integer.parseInt(m.group(1));
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new EOFException();
            }
            sb.append((char) b);
        }
        return new String(sb.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
    }

    private static void writeLine(DataOutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Stops: no more announcing or listening, and a transfer in course is cut off. */
    @Override
    public void close() throws IOException {
        if (server != null) {
            server.close();
        }
        if (receiving != null) {
            receiving.close();
        }
        if (jmdns != null) {
            jmdns.close();
        }
        if (socket != null) {
            socket.close();
        }
    }
}
