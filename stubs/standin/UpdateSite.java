package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's update host, answered by the CloudServer stand-in: update.xml describes
 * the release last published here (version, name, location, size, MD5 and notes), and the package
 * is served from its location, from an offset when a "bytes=N-" range is asked for.
 */
public class UpdateSite {
    private String xml;
    private byte[] pkg;

    public UpdateSite(CloudServer cloud) {
        cloud.on("/au/m/update.xml", r -> {
            synchronized (this) {
                return xml == null ? CloudServer.Reply.text(404, "no release")
                        : new CloudServer.Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
            }
        });
        cloud.on("/au/m/package/.+", r -> {
            byte[] data;
            synchronized (this) {
                data = pkg;
            }
            if (data == null) {
                return CloudServer.Reply.text(404, "no release");
            }
            Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(r.exchange.getRequestHeaders().getFirst("Range")));
            if (!m.find()) {
                return new CloudServer.Reply(200, "application/vnd.android.package-archive", data);
            }
            int from = Integer.parseInt(m.group(1));
            r.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            return new CloudServer.Reply(206, "application/vnd.android.package-archive", Arrays.copyOfRange(data, from, data.length));
        });
    }

    /** Makes this the release that update.xml describes. */
    public synchronized void publish(String version, byte[] pkg, String... functions) throws Exception {
        String name = "CloudAlbum-" + version + ".apk";
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg)));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>")
                .append(version).append("</version><name>").append(name)
                .append("</name><location>http://update.example/au/m/package/").append(name)
                .append("</location><size>").append(pkg.length).append("</size><md5>").append(md5).append("</md5>");
        for (String f : functions) {
            sb.append("<function>").append(CloudServer.esc(f)).append("</function>");
        }
        xml = sb.append("</update>").toString();
        this.pkg = pkg;
    }
}
