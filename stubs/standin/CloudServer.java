package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the photo cloud and the app's other web hosts, which can't be had here: login,
 * albums, photos, upload, space, the version page, the push-server list, the scan whitelist,
 * statistics, feedback and log upload. It keeps the accounts it is started with and the albums and
 * photos that the app creates, uploads, describes and deletes in memory, and answers in the XML
 * formats the app reads. It answers absolute-form (proxy) requests by their path, so the app's
 * host names stay and the app reaches it through the http.proxyHost/http.proxyPort setting.
 * Other stand-ins add routes with on(...) and push servers to cometServers.
 */
public class CloudServer {
    static final int MB = 1 << 20;
    static final int TOTAL_SPACE = 1024;

    /** What a route answers: a status, a content type and a body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=utf-8",
                    ("<?xml version=\"1.0\" encoding=\"utf-8\"?><netease>" + xml + "</netease>")
                            .getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request: its path match (group 1 is the user on the routes of onUser) and body. */
    public static final class Request {
        public final HttpExchange exchange;
        public final Matcher match;
        public final byte[] body;

        Request(HttpExchange exchange, Matcher match, byte[] body) {
            this.exchange = exchange;
            this.match = match;
            this.body = body;
        }

        /** The text of the first element with this name in the XML body, or null. */
        public String xml(String name) throws Exception {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
            NodeList nodes = doc.getElementsByTagName(name);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        }

        String base() {
            URI uri = exchange.getRequestURI();
            return "http://" + (uri.isAbsolute() ? uri.getRawAuthority()
                    : exchange.getRequestHeaders().getFirst("Host"));
        }
    }

    public interface Route {
        Reply answer(Request request) throws Exception;
    }

    static final class Photo {
        long id;
        long albumId;
        String user;
        String desc = "";
        String type;
        byte[] data;
        int width;
        int height;
        long createTime;
    }

    static final class Album {
        long id;
        String name;
        String desc;
        String password;
        int auth;
        long createTime;
        long lastUploadTime;
        final List<Photo> photos = new ArrayList<Photo>();
    }

    private final HttpServer server;
    private final List<Map.Entry<Pattern, Route>> routes = new CopyOnWriteArrayList<Map.Entry<Pattern, Route>>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, List<Album>> albums = new HashMap<String, List<Album>>();
    private final Map<Long, Photo> photos = new HashMap<Long, Photo>();
    private final Map<String, Integer> volumes = new HashMap<String, Integer>();
    private long lastId = 1000;

    /** "host:port" of each push server listed to the app. */
    public final List<String> cometServers = Collections.synchronizedList(new ArrayList<String>());
    /** The folders the app may scan, under external storage. */
    public final List<String> whitelist = new ArrayList<String>(List.of("DCIM", "Pictures"));
    /** Each feedback form received, by field. */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The uploaded log files by the file id given back. */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** Each statistics report, as its path and query. */
    public final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());

    /**
     * accounts are "user:password", the user as the app sends it (lower case, "@163.com" left off),
     * the password as it is typed on the login screen; the app sends its md5, which is kept here.
     */
    public CloudServer(int port, String... accounts) throws IOException {
        for (String a : accounts) {
            int i = a.indexOf(':');
            passwords.put(a.substring(0, i), md5(a.substring(i + 1)));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        on("/papi/clientlogin", this::login);
        on("/papi/comet/servers", r -> {
            StringBuilder sb = new StringBuilder("<result><code>1</code></result><servers>");
            synchronized (cometServers) {
                for (String s : cometServers) {
                    int i = s.lastIndexOf(':');
                    sb.append("<server><name>").append(s, 0, i).append("</name><port>")
                            .append(s.substring(i + 1)).append("</port></server>");
                }
            }
            return Reply.xml(sb.append("</servers>").toString());
        });
        on("/papi/whitelist/", r -> {
            StringBuilder sb = new StringBuilder("<code>1</code><paths>");
            for (String p : whitelist) {
                sb.append("<path>").append(esc(p)).append("</path>");
            }
            return Reply.xml(sb.append("</paths>").toString());
        });
        on("/papi/cloudalbum/", this::statistic);
        on("/html/androidCheckVersion.html", r -> Reply.text(200, "1.0"));
        on("/img/(\\d+)(\\.\\w+)?", r -> {
            Photo p = photo(Long.parseLong(r.match.group(1)));
            return p == null ? Reply.text(404, "no such photo") : new Reply(200, p.type, p.data);
        });
        on("/ft/file.fb", r -> {
            Map<String, Object[]> parts = multipart(r);
            String id = "log" + nextId();
            files.put(id, (byte[]) parts.get("Filedata")[1]);
            return Reply.text(200, id);
        });
        on("/ft/commentInner.fb", r -> {
            String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(type == null ? "" : type);
            feedback.add(form(new String(r.body, StandardCharsets.ISO_8859_1),
                    Charset.forName(m.find() ? m.group(1) : "UTF-8")));
            return Reply.text(200, "ok");
        });
        onUser("/([^/]+)/web/upload", this::upload);
        onUser("/papi/user/([^/]+)", r -> createAlbum(r.match.group(1), r));
        onUser("/papi/user/([^/]+)/product/list", r -> {
            StringBuilder sb = new StringBuilder("<code>1</code>");
            for (Album a : albums(r.match.group(1))) {
                sb.append(albumXml(a, r.base()));
            }
            return Reply.xml(sb.toString());
        });
        onUser("/papi/user/([^/]+)/update", this::editAlbum);
        onUser("/papi/user/([^/]+)/delete", r -> {
            synchronized (this) {
                Album a = album(r.match.group(1), Long.parseLong(r.xml("id")));
                if (a == null) {
                    return Reply.xml("<code>5</code>");
                }
                albums(r.match.group(1)).remove(a);
                for (Photo p : a.photos) {
                    photos.remove(p.id);
                }
            }
            return Reply.xml("<code>1</code>");
        });
        onUser("/papi/user/([^/]+)/galbum/querySpace", this::space);
        onUser("/papi/user/([^/]+)/statistic/\\d+/", this::statistic);
        onUser("/papi/user/([^/]+)/albumid/(\\d+)(/get/|/delete|/update)?", this::albumRequest);
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = new CloudServer(Integer.parseInt(args[0]),
                java.util.Arrays.copyOfRange(args, 1, args.length)).start();
        System.out.println("CloudServer listening on 127.0.0.1:" + s.getPort());
        new PushServer(s);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public CloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Sets a user's monthly volume in whole megabytes (TOTAL_SPACE until set): the space reply
     * reports it, and an upload that would take the month's stored bytes past it is refused.
     */
    public synchronized void setMonthlyVolume(String user, int megabytes) {
        volumes.put(user, megabytes);
    }

    /** Answers the requests whose path matches pathRegex; later routes come first. */
    public void on(String pathRegex, Route route) {
        routes.add(0, Map.entry(Pattern.compile(pathRegex), route));
    }

    /** As on, for requests that act for the user of group 1: they need that user's login token. */
    public void onUser(String pathRegex, Route route) {
        on(pathRegex, r -> {
            String auth = r.exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? null : auth.replaceAll("^token=\"|\"$", "");
            return r.match.group(1).equals(userOf(token)) ? route.answer(r) : Reply.text(401, "login required");
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply = Reply.text(404, "not found");
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            for (Map.Entry<Pattern, Route> e : routes) {
                Matcher m = e.getKey().matcher(ex.getRequestURI().getPath());
                if (m.matches()) {
                    reply = e.getValue().answer(new Request(ex, m, body));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private synchronized long nextId() {
        return ++lastId;
    }

    private synchronized List<Album> albums(String user) {
        return albums.computeIfAbsent(user, u -> new ArrayList<Album>());
    }

    private synchronized Album album(String user, long id) {
        for (Album a : albums(user)) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private synchronized Photo photo(long id) {
        return photos.get(id);
    }

    private Reply login(Request r) throws Exception {
        String user = r.xml("user");
        String password = passwords.get(user);
        if (password == null) {
            return Reply.xml("<code>420</code>");
        }
        if (!password.equals(r.xml("password"))) {
            return Reply.xml("<code>460</code>");
        }
        String token = "t" + nextId() + Long.toHexString(Double.doubleToLongBits(Math.random()));
        synchronized (this) {
            tokens.put(token, user);
        }
        return Reply.xml("<code>1</code><token>" + token + "</token><username>" + esc(user) + "</username>");
    }

    /** The user a login token was given to, or null. */
    synchronized String userOf(String token) {
        return tokens.get(token);
    }

    private Reply statistic(Request r) {
        URI uri = r.exchange.getRequestURI();
        statistics.add(uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        return Reply.xml("<code>1</code>");
    }

    private Reply createAlbum(String user, Request r) throws Exception {
        Album a = new Album();
        a.id = nextId();
        a.name = r.xml("name");
        a.desc = r.xml("desc");
        a.auth = Integer.parseInt(r.xml("auth"));
        a.password = r.xml("password");
        a.createTime = System.currentTimeMillis();
        albums(user).add(a);
        return Reply.xml("<code>1</code><id>" + a.id + "</id><name>" + esc(a.name) + "</name><desc>"
                + esc(a.desc) + "</desc><createTime>" + a.createTime + "</createTime>");
    }

    private Reply editAlbum(Request r) throws Exception {
        synchronized (this) {
            Album a = album(r.match.group(1), Long.parseLong(r.xml("id")));
            if (a == null) {
                return Reply.xml("<code>5</code>");
            }
            a.name = r.xml("name");
            a.desc = r.xml("desc");
            a.auth = Integer.parseInt(r.xml("auth"));
            a.password = r.xml("password");
        }
        return Reply.xml("<code>1</code>");
    }

    private Reply albumRequest(Request r) throws Exception {
        String op = r.match.group(3);
        synchronized (this) {
            Album a = album(r.match.group(1), Long.parseLong(r.match.group(2)));
            if (a == null) {
                return Reply.xml("<code>5</code>");
            }
            if (op == null) {
                StringBuilder sb = new StringBuilder("<photos><totalCount>" + a.photos.size() + "</totalCount>");
                for (Photo p : a.photos) {
                    String url = r.base() + "/img/" + p.id + ext(p);
                    sb.append("<photo><id>").append(p.id).append("</id><albumId>").append(a.id)
                            .append("</albumId><user>").append(esc(p.user)).append("</user><desc>")
                            .append(esc(p.desc)).append("</desc><url>").append(url)
                            .append("</url><createTime>").append(p.createTime).append("</createTime>");
                    for (String size : new String[] {"", "o", "m", "s", "t"}) {
                        sb.append(size.isEmpty() ? "" : "<" + size + ">" + url + "</" + size + ">")
                                .append('<').append(size.isEmpty() ? "width" : size + "w").append('>')
                                .append(p.width).append("</").append(size.isEmpty() ? "width" : size + "w")
                                .append("><").append(size.isEmpty() ? "height" : size + "h").append('>')
                                .append(p.height).append("</").append(size.isEmpty() ? "height" : size + "h").append('>');
                    }
                    sb.append("<sq>").append(url).append("</sq><thumbUrl>").append(url)
                            .append("</thumbUrl><thumbWidth>").append(p.width).append("</thumbWidth><thumbHeight>")
                            .append(p.height).append("</thumbHeight></photo>");
                }
                return Reply.xml(sb.append("</photos>").toString());
            }
            if (op.equals("/get/")) {
                return Reply.xml("<code>1</code><album><id>" + a.id + "</id><user>" + esc(r.match.group(1))
                        + "</user><name>" + esc(a.name) + "</name><desc>" + esc(a.desc) + "</desc><auth>" + a.auth
                        + "</auth><privacy>" + a.auth + "</privacy><count>" + a.photos.size() + "</count><tcover>"
                        + cover(a, r.base()) + "</tcover><coverurl>" + cover(a, r.base()) + "</coverurl><createTime>"
                        + a.createTime + "</createTime><lastUploadTime>" + a.lastUploadTime
                        + "</lastUploadTime></album>");
            }
            List<String> ids = List.of(r.xml("id").split(";"));
            List<Photo> chosen = new ArrayList<Photo>();
            for (Photo p : a.photos) {
                if (ids.contains(String.valueOf(p.id))) {
                    chosen.add(p);
                }
            }
            if (chosen.size() < ids.size()) {
                return Reply.xml("<code>20</code>");
            }
            if (op.equals("/update")) {
                for (Photo p : chosen) {
                    p.desc = r.xml("desc");
                }
                return Reply.xml("<code>1</code>");
            }
            a.photos.removeAll(chosen);
            for (Photo p : chosen) {
                photos.remove(p.id);
            }
            return Reply.xml("<code>1</code>" + albumXml(a, r.base()));
        }
    }

    private Reply upload(Request r) throws Exception {
        String user = r.match.group(1);
        Map<String, Object[]> parts = multipart(r);
        Object[] file = parts.get("Filedata");
        Album a = album(user, Long.parseLong(new String((byte[]) parts.get("aid")[1], StandardCharsets.UTF_8)));
        if (a == null) {
            return Reply.xml("<code>5</code>");
        }
        Photo p = new Photo();
        p.id = nextId();
        p.albumId = a.id;
        p.user = user;
        p.data = (byte[]) file[1];
        p.type = file[2] == null ? "image/jpeg" : (String) file[2];
        java.awt.image.BufferedImage image = ImageIO.read(new ByteArrayInputStream(p.data));
        p.width = image == null ? 0 : image.getWidth();
        p.height = image == null ? 0 : image.getHeight();
        p.createTime = System.currentTimeMillis();
        synchronized (this) {
            if (monthlyBytes(user) + p.data.length > (long) volume(user) * MB) {
                return Reply.xml("<code>22</code>");
            }
            a.photos.add(p);
            a.lastUploadTime = p.createTime;
            photos.put(p.id, p);
        }
        String url = r.base() + "/img/" + p.id + ext(p);
        return Reply.xml("<code>999</code><result><id>" + p.id + "</id><ourl>" + url + "</ourl><ow>" + p.width
                + "</ow><oh>" + p.height + "</oh><murl>" + url + "</murl><surl>" + url + "</surl><turl>" + url
                + "</turl><squareurl>" + url + "</squareurl><imgStorageType>0</imgStorageType><uploadtime>"
                + p.createTime + "</uploadtime><desc></desc></result>");
    }

    private synchronized int volume(String user) {
        return volumes.getOrDefault(user, TOTAL_SPACE);
    }

    /** The bytes the user stored this month. */
    private synchronized long monthlyBytes(String user) {
        long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long monthly = 0;
        for (Album a : albums(user)) {
            for (Photo p : a.photos) {
                monthly += p.createTime >= month ? p.data.length : 0;
            }
        }
        return monthly;
    }

    /**
     * In whole megabytes, as the app shows them: used is all the user's stored bytes, total the
     * monthly volume, monthly used what was stored this month and available what is left of the
     * volume.
     */
    private synchronized Reply space(Request r) {
        String user = r.match.group(1);
        long used = 0;
        for (Album a : albums(user)) {
            for (Photo p : a.photos) {
                used += p.data.length;
            }
        }
        long monthlyMb = (monthlyBytes(user) + MB - 1) / MB;
        return Reply.xml("<code>1</code><usedspace>" + (used + MB - 1) / MB + "</usedspace><totalspace>" + volume(user)
                + "</totalspace><availablesize>" + (volume(user) - monthlyMb) + "</availablesize><monthlyusedsize>"
                + monthlyMb + "</monthlyusedsize>");
    }

    private String albumXml(Album a, String base) {
        String cover = cover(a, base);
        return "<album><id>" + a.id + "</id><name>" + esc(a.name) + "</name><desc>" + esc(a.desc) + "</desc><auth>"
                + a.auth + "</auth><privacy>" + a.auth + "</privacy><count>" + a.photos.size() + "</count><coverurl>"
                + cover + "</coverurl><coverurl160>" + cover + "</coverurl160><coverurl750>" + cover
                + "</coverurl750><productAlbum>0</productAlbum><createTime>" + a.createTime
                + "</createTime><lastUploadTime>" + a.lastUploadTime + "</lastUploadTime></album>";
    }

    private static String cover(Album a, String base) {
        return a.photos.isEmpty() ? "" : base + "/img/" + a.photos.get(a.photos.size() - 1).id
                + ext(a.photos.get(a.photos.size() - 1));
    }

    /** The file extension of a photo's address: the app names downloaded files by it. */
    private static String ext(Photo p) {
        return p.type != null && p.type.contains("png") ? ".png" : ".jpg";
    }

    /** The parts of a multipart/form-data body by name: {file name, bytes, content type}. */
    static Map<String, Object[]> multipart(Request r) {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String s = new String(r.body, StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new HashMap<String, Object[]>();
        int i = s.indexOf(boundary);
        while (i >= 0 && !s.startsWith("--", i + boundary.length())) {
            int headEnd = s.indexOf("\r\n\r\n", i);
            int next = s.indexOf("\r\n" + boundary, headEnd);
            String head = new String(s.substring(i, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ctype = Pattern.compile("Content-Type: ([^\\r\\n]+)", Pattern.CASE_INSENSITIVE).matcher(head);
            name.find();
            parts.put(name.group(1), new Object[] {file.find() ? file.group(1) : null,
                    s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1),
                    ctype.find() ? ctype.group(1).trim() : null});
            i = next + 2;
        }
        return parts;
    }

    static Map<String, String> form(String text, Charset charset) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), charset),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), charset));
            }
        }
        return map;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
