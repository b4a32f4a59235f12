package com.netease.http2;

import com.netease.httpsocket.ConnectionInfo;
import com.netease.httpsocket.ProxyManager;
import com.netease.util.AlbumUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * One HTTP exchange over HttpURLConnection. Headers and body are set first; the first call of
 * getStatusCode or getContentLength sends the request and reads the whole reply, which is then
 * served from memory. When ProxyManager names a proxy, every request, https included, goes to it
 * as plain HTTP with its absolute URL, as to a gateway.
 */
public class HttpConnectionMessage implements HttpMessage {
    static final int TIMEOUT_MILLIS = 30 * 1000;

    private final String url;
    private final String method;
    private final Hashtable requestHeaders = new Hashtable();
    private String contentType;
    private String charset;
    private Object body;
    private ByteArrayOutputStream out;
    private HttpURLConnection conn;
    private int status = -1;
    private byte[] content;
    private long timestamp;

    public HttpConnectionMessage(String url, String method) {
        this.url = url;
        this.method = method;
    }

    private void send() throws IOException {
        if (content != null) {
            return;
        }
        ConnectionInfo proxy = ProxyManager.getInstance().getConnectionInfo();
        conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
                : new URL("http", proxy.host, proxy.port, url).openConnection(Proxy.NO_PROXY));
        conn.setConnectTimeout(TIMEOUT_MILLIS);
        conn.setReadTimeout(TIMEOUT_MILLIS);
        conn.setRequestMethod(method);
        for (Object o : requestHeaders.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            conn.setRequestProperty((String) e.getKey(), (String) e.getValue());
        }
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", charset == null ? contentType
                    : contentType + "; charset=" + charset);
        }
        if (body == null && out != null) {
            body = out.toByteArray();
        }
        if (body instanceof HttpEntity) {
            HttpEntity entity = (HttpEntity) body;
            if (entity.getContentType() != null) {
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            }
            conn.setDoOutput(true);
            if (entity.getContentLength() >= 0) {
                conn.setFixedLengthStreamingMode((int) entity.getContentLength());
            }
            OutputStream os = conn.getOutputStream();
            entity.writeTo(os);
            os.close();
        } else if (body != null || "POST".equals(method)) {
            byte[] data = body == null ? new byte[0] : (byte[]) body;
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
        }
        status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        content = in == null ? new byte[0] : AlbumUtils.readStream(in);
        timestamp = System.currentTimeMillis();
    }

    @Override
    public String getHeaderName(int index) {
        return conn == null ? null : conn.getHeaderFieldKey(index);
    }

    @Override
    public String getHeaderValue(int i) {
        return conn == null ? null : conn.getHeaderField(i);
    }

    /**
     * Closes the connection.
     */
    @Override
    public void flush() {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Takes the body: a byte[] or an org.apache.http.HttpEntity.
     */
    @Override
    public void write(Object it) {
        body = it;
    }

    @Override
    public void writeBytes(byte[] data) {
        body = data;
    }

    @Override
    public void setContentType(String mimetype) {
        contentType = mimetype;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void setBoundary(String boundary) {
        contentType = MULTIPART_FORM_DATA + "; boundary=" + boundary;
    }

    @Override
    public void setHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    /**
     * Adds all the given headers; the key is not used.
     */
    @Override
    public void setHeaders(String key, Hashtable headers) {
        if (headers != null) {
            requestHeaders.putAll(headers);
        }
    }

    @Override
    public int getContentLength() throws IOException {
        send();
        return content.length;
    }

    @Override
    public int getStatusCode() throws IOException {
        send();
        return status;
    }

    @Override
    public void setStatus(int code) {
        status = code;
    }

    @Override
    public String getContentType() {
        return conn == null ? null : conn.getContentType();
    }

    /**
     * The value of the reply's header with this name.
     */
    @Override
    public String getParameter(String key) {
        return conn == null ? null : conn.getHeaderField(key);
    }

    /**
     * The reply's body, as read (still compressed when the server sent it gzipped).
     */
    @Override
    public InputStream getInputStream() {
        return new ByteArrayInputStream(content == null ? new byte[0] : content);
    }

    @Override
    public DataInputStream getDataInput() {
        return new DataInputStream(getInputStream());
    }

    /**
     * What is written here is sent as the body unless one is given by write or writeBytes.
     */
    @Override
    public OutputStream getOutputStream() {
        if (out == null) {
            out = new ByteArrayOutputStream();
        }
        return out;
    }

    @Override
    public DataOutputStream getDataOutput() {
        return new DataOutputStream(getOutputStream());
    }

    /**
     * When the reply was read, in milliseconds; 0 before.
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
