/*
 * Tunnels a socket-style byte connection over plain HTTP requests to a "sohp" server, under the
 * Connection interface. connect calls openAction, which sends an open request, stores the returned
 * connection id and zeroes the sequence counters; only then do getInputStream, getOutputStream,
 * writeAction and infoAction work. Writes are posted with a write seq on upClient and answered
 * with a seq parsed from the body. Reads run on a separate read thread using client;
 * handleResponse sorts each reply into WAP-page reset, heartbeat, data fed into HttpInputStream,
 * or read error. flush tears down the write side and then calls closeRead, which stops the reader,
 * the timeout timer and the server-side connection.
 */
package com.netease.httpsocket;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.xml.sax.SAXException;

import com.netease.util.StringUtils;
import com.netease.http2.Connection;
import com.netease.log.Logger;
import com.netease.cloudalbum.im.TimerManager;

/**
 * Each instance owns two HttpClients: upClient carries write and info requests, while client
 * carries open, close and the read traffic. Their shutdown and rebuild methods share this object's
 * monitor.
 */
public class HttpSocket implements Connection {

    /**
     * Public switch for logging: when true, failures go to Logger.error/info with LOG_TAG; when
     * false, most paths log nothing and a few use Logger.log.
     */
    public boolean debug = false;

    // package scope
    String baseUrl = DEFAULT_HOST;
    /**
     * timeout used by the timeout controller, in milliseconds
     */
    int timeout = -1;

    /**
     * default read timeout, in milliseconds
     */
    private static final int DEFAULT_READ_TIMEOUT = 130000;

    // http socket used to upload data and get info
    private HttpClient upClient = createClient(true);

    // http socket used to issue open close read action
    HttpClient client = createClient(true);

    // connected with sohp server or not
    volatile boolean connected = false;

    // read thread stopped or not
    boolean readStopped = true;

    /**
     * domain input stream, used to get sohp server's reply
     */
    HttpInputStream inputStream = new HttpInputStream(this);

    /**
     * domain output stream, used to post data to sohp server
     */
    private SocketOutputStream outputStream = new SocketOutputStream(this);

    // connection id, got from /sohp?action=open
    String connectionId;

    // write seq
    long writeSeq;

    // read seq
    long readSeq;

    // bytes to skip when read data
    long skipBytes;

    // read thread
    private Thread readThread;

    // server address and port
    private String mIp;
    /**
     * Set together with mIp by connect and placed into the open URL as host=ip:port; openAction
     * rejects an empty address or a negative port.
     */
    private int mPort;

    private static final String LOG_TAG = "HttpSocket";

    // whether a timeout was set explicitly
    boolean timeoutSet = false;

    /**
     * Applied as both the connect timeout and the socket read timeout by createClient, and
     * restored on client by connect once the open request succeeds.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 28000;

    /**
     * default server to use.
     */
    public static final String DEFAULT_HOST = "upload.photo-service.example:1491";
    /**
     * These three strings serve both as XML element names searched for in the info reply and as
     * the keys under which storeRange keeps their Long values.
     */
    private static final String READ_BYTES_TO = "readBytesTo";
    private static final String READ_BYTES_FROM = "readBytesFrom";
    private static final String WRITE_BYTES = "writeBytes";
    /**
     * The CODE_* values may arrive as the HTTP status or in a "rescode" header; handleWriteError,
     * handleReadError and infoAction each map them to an exception, a seq or a log line.
     */
    private static final int CODE_ERROR = 599;
    private static final int CODE_SERVER_ERROR = 559;
    private static final int CODE_SOCKET_CLOSED = 557;
    private static final int CODE_CONNECTION_NOT_EXIST = 554;
    /**
     * For writes, a reply with this code carries a single seq in its body; for reads, it carries a
     * "min~max" range that handleReadResponse parses.
     */
    private static final int CODE_INVALID_SEQ = 553;
    /**
     * Created lazily by parseInfoStream and reused for every later info reply.
     */
    private XmlParser xmlParser;
    /**
     * Raw map of Long values, null until storeRange first receives a non-null message; it is
     * populated only by infoAction.
     */
    HashMap rangeMap;
    /**
     * Only the chunk size used to drain small reply bodies (seq numbers, ranges, connection ids);
     * bodies of any length are still read to the end.
     */
    private static final int BUFFER_SIZE = 128;

    /**
     * Written by setFlag and read by getFlag, both under flagLock.
     */
    private Boolean flag = new Boolean(false);

    private final Object flagLock = new Object();

    /**
     * Timer task handed to TimerManager; it is built in the constructor with the read timeout.
     */
    private SocketTimeoutListener timeoutController;

    /**
     * Guarded by synchronizing on timeoutController; set true by startTimeoutControl, and
     * postponeTimeout and stopTimeoutControl act only while it is true.
     */
    private boolean timeoutStarted = false;

    public HttpSocket() {
        // timeout is assigned before the listener is built so the listener receives the 130000 ms
        // default; the field initializers (both clients and both streams) have already run by this
        // point.
        timeout = DEFAULT_READ_TIMEOUT;
        timeoutController = new SocketTimeoutListener(this, timeout);
    }

    /**
     * Converts a non-200 write code into a result: the error, server-error, socket-closed and
     * connection-missing codes throw IOException; the invalid-seq code returns the seq parsed from
     * the body; any other code is logged and yields -1. A negative code or null response also
     * yields -1 without throwing.
     */
    private long handleWriteError(int code, HttpResponse response) throws IOException {
        long ret = -1;

        if (code < 0 || response == null) {
            if (debug) {
                Logger.error(LOG_TAG, "invalid input for handleWriteError");
            }
        } else {
            switch (code) {
            case CODE_ERROR:
                throw new IOException("exception occurs with error code : " + code);
            case CODE_SERVER_ERROR:
                throw new IOException("exception occurs with error code : " + code);
            case CODE_SOCKET_CLOSED:
                throw new IOException("socket closed");
            case CODE_CONNECTION_NOT_EXIST:
                throw new IOException("connection not exist.");
            case CODE_INVALID_SEQ:
                // The body holds a bare number, so a body of "4096" makes this return 4096 to
                // writeAction's caller.
                ret = getReturnSeq(response);
                break;
            default:
                if (debug) {
                    Logger.error(LOG_TAG, "[ERROR] error code for write: " + code);
                } else {
                    Logger.log("[ERROR] error code for write: " + code);
                }
                break;
            }
        }

        return ret;
    }

    /**
     * Returns null if the parser cannot be built, and because xmlParser then stays null, the next
     * call tries to build it again. IllegalStateException and HttpSocketException from parsing are
     * logged and produce null; other exceptions pass through to infoAction.
     */
    private XmlMessage parseInfoStream(InputStream in) throws IOException {
        XmlMessage ret = null;

        if (xmlParser == null) {
            try {
                xmlParser = new XmlParser();
            } catch (SAXException e) {
                if (debug) {
                    Logger.error(LOG_TAG, "failed to create xml parser");
                }
                return ret;
            }
        }

        try {
            ret = xmlParser.parse(in);
        } catch (IllegalStateException e) {
            if (debug) {
                Logger.error(LOG_TAG, "IllegalStateException thrown when parsing info http response inputstream");
            }
        } catch (HttpSocketException e) {
            if (debug) {
                Logger.error(LOG_TAG, "ParserException thrown when parsing info http response inputstream");
            }
        }
        return ret;
    }

    /**
     * Null message or empty name gives null; otherwise the search starts at the message root.
     */
    private String getInfoValue(XmlMessage msg, String name) {
        String ret = null;
        if (msg == null || TextUtils.isEmpty(name)) {
            return ret;
        }
        ret = findXmlValue(msg.getRoot(), name);
        return ret;
    }

    /**
     * Depth-first, pre-order search that returns the value of the first element named type in
     * document order. A matching element whose value is null counts as no match, so the search
     * moves on to later siblings. Example: for <info><writeBytes>10</writeBytes></info> and
     * "writeBytes", the root does not match, its first child does, and "10" is returned.
     */
    private String findXmlValue(Element root, String type) {
        String ret = null;
        if (root == null || TextUtils.isEmpty(type)) {
            return ret;
        }

        // Once an element matches, its children are not searched.
        if (root.getName().equals(type)) {
            ret = root.getValue();
        }
        else {
            if (root.getChildCount() > 0) {
                Element node = null;
                for (Iterator<Element> it = root.getChildren().iterator(); it.hasNext();) {
                    node = (Element) it.next();
                    String value = findXmlValue(node, type);
                    if (value != null) {
                        ret = value;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when either argument is null or when execute throws NullPointerException, so a
     * client that was shut down and set to null yields null instead of an exception. IOExceptions
     * from execute reach the caller.
     */
    HttpResponse execMethod(HttpUriRequest httpMethod, HttpClient httpClient) throws IOException {
        Log.v(LOG_TAG, "execMethod");

        HttpResponse ret = null;
        if (httpMethod == null || httpClient == null) {
            if (debug) {
                Logger.error(LOG_TAG, "httpMethod or httpClient is null");
            }
        } else {
            Log.v(LOG_TAG, httpClient.toString());
            try {
                ret = httpClient.execute(httpMethod);
            } catch (NullPointerException e) {
                if (debug) {
                    Logger.error(LOG_TAG, "[execMethod] NullPointerException");
                }
            }
        }
        return ret;
    }

    /**
     * Builds a DefaultHttpClient on a thread-safe connection manager with only plain "http" on
     * port 80 registered, an 8 KB socket buffer, UTF-8 content charset, HTTP/1.1 and redirects
     * turned off. When setTimeout is true, both connect and socket timeouts become 28000 ms; every
     * call in this class passes true.
     */
    private HttpClient createClient(boolean setTimeout) {
        HttpParams httpParams = new BasicHttpParams();
        if (setTimeout) {
            HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_CONNECT_TIMEOUT);
        }
        
        HttpConnectionParams.setSocketBufferSize(httpParams, 8 * 1024);
        HttpProtocolParams.setContentCharset(httpParams, "utf-8");
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        // With expect-continue on, a POST sends its headers first and waits for the server's
        // interim reply or a timeout before sending the body.
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        HttpClientParams.setRedirecting(httpParams, false);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // A thread-safe manager lets the read thread and callers of closeAction or openAction use
        // the same client concurrently.
        ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        HttpClient ret = new DefaultHttpClient(connManager, httpParams);

        // The proxy setting is read each time a client is built, so resetClient and rebuildUpLink
        // pick up a changed setting. connInfo.scheme is passed as the proxy host name together
        // with connInfo.port.
        ConnectionInfo connInfo = com.netease.httpsocket.ProxyManager.getInstance().getConnectionInfo();
        if (connInfo != null && !StringUtils.isEmpty(connInfo.scheme)) {
            HttpHost proxy = new HttpHost(connInfo.scheme, connInfo.port);
            ret.getParams().setParameter("http.route.default-proxy", proxy);
        }

        ret.getParams().setParameter("http.protocol.cookie-policy", "best-match");

        return ret;
    }

    /**
     * Negative values are ignored and leave readSeq unchanged; closeRead sets -1 directly on the
     * field.
     */
    private void setReadSeq(long value) {
        if (value >= 0) {
            readSeq = value;
        }
    }

    /**
     * handle the circumstance when read seq is invalid 
     * @param curSeq this read action's seq or min seq. (by current readSeq)
     * @param minSeq server contained
     * @param maxSeq server contained
     */
    private void handleInvalidReadSeq(long curSeq, long minSeq, long maxSeq) {
        // A negative value or an inverted range such as 1200~1000 is ignored without changing any
        // state.
        if (curSeq < 0 || minSeq < 0 || maxSeq < 0 || minSeq > maxSeq) {
            return;
        }
        
        if (debug) {
            Logger.info(LOG_TAG, "curSeq == " + curSeq + ", minSeq == " + minSeq + ", maxSeq == " + maxSeq);
        }
        
        // A seq below the server's window closes the whole read side through closeRead.
        if (curSeq < minSeq) {
            closeRead();
        } else if (curSeq > maxSeq) {
            // Example: curSeq 1500 with server range 1000~1200 gives skipBytes = 300 and readSeq =
            // 1200.
            skipBytes = curSeq - maxSeq;
            if (debug) {
                Logger.info(LOG_TAG, "byte to skip is: " + skipBytes);
            }
            setReadSeq(maxSeq);
        } else {
            if (debug) {
                Logger.warn(LOG_TAG, "handleInvalidReadSeq: minSeq <= curSeq && curSeq <= maxSeq");
            }
        }
    }

    /**
     * Reads the whole reply body as one string of the form "min~max" and passes the two numbers to
     * handleInvalidReadSeq. Failures to get content, read errors, a missing "~" or an empty half
     * are logged or printed and leave state unchanged.
     */
    private void handleReadResponse(long curSeq, HttpResponse response) {
        if (response == null || curSeq < 0) {
            return;
        }
        
        InputStream in = null;
        
        try {
            in = response.getEntity().getContent();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (in == null) {
            if (debug) {
                Logger.error(LOG_TAG, "input-stream is null when get content from http-response");
            }
        } else {
            // Drains the body into memory in 128-byte pieces until read returns zero or less.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int size = HttpSocket.BUFFER_SIZE;
            byte[] buffer = new byte[size];

            try {
                int len = 0;
                while ((len = in.read(buffer, 0, size)) > 0) {
                    baos.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            
            // Decoded with the platform default charset. A body is expected to look like
            // "1000~1200", and both min and max are trimmed before parsing.
            String minMax = baos.toString();
            if (debug) {
                Logger.info(LOG_TAG, "server returned seq: " + minMax);
            }

            // Only the first "~" splits the text; " 1000 ~ 1200 " becomes "1000" and "1200" after
            // trimming.
            int index = minMax.indexOf("~");
            if (-1 == index) {
                if (debug) {
                    Logger.error(LOG_TAG, "string got from http response doesn't contain character: ~");
                }
            } else {
                String min = minMax.substring(0, index).trim();
                String max = minMax.substring(index + 1, minMax.length()).trim();

                if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) {
                    if (debug) {
                        Logger.warn(LOG_TAG, "http response contain invalid seq range for read.");
                    }
                } else {
                    handleInvalidReadSeq(curSeq, Long.valueOf(min).longValue(), Long.valueOf(max).longValue());
                }
            }
        }
    }

    /**
     * Each of the three values is stored only when its element exists and is non-empty, so a key
     * absent from this reply keeps the value stored by an earlier call.
     */
    private void storeRange(XmlMessage msg) {
        if (msg == null)
            return;

        if (rangeMap == null) {
            rangeMap = new HashMap(3);
        }

        String writeBytesStr = getInfoValue(msg, WRITE_BYTES);
        if (!TextUtils.isEmpty(writeBytesStr)) {
            rangeMap.put(WRITE_BYTES, Long.valueOf(writeBytesStr));
        }

        String readBytesFromStr = getInfoValue(msg, READ_BYTES_FROM);
        if (!TextUtils.isEmpty(readBytesFromStr)) {
            rangeMap.put(READ_BYTES_FROM, Long.valueOf(readBytesFromStr));
        }

        String readBytesToStr = getInfoValue(msg, READ_BYTES_TO);
        if (!TextUtils.isEmpty(readBytesToStr)) {
            rangeMap.put(READ_BYTES_TO, Long.valueOf(readBytesToStr));
        }
    }

    /**
     * Handles a write whose HTTP status was 200. A WML content type means a WAP page came back
     * instead of a server reply; upClient is then rebuilt and the current writeSeq is returned
     * unchanged. Otherwise a "rescode" header of 200, or no such header, yields the seq in the
     * body, and any other rescode goes to handleWriteError.
     */
    private long handleWriteResponse(HttpResponse response) throws IOException {
        long ret = -1;
        if (response == null) {
            if (debug) {
                Logger.error(LOG_TAG, "invalid input for handleWriteResponse");
            }
            return ret;
        }

        boolean wap = false;
        Header contentType = response.getFirstHeader("content-type");
        if (null != contentType) {
            String contentTypeValue = contentType.getValue();
            if (contentTypeValue != null && contentTypeValue.contains("vnd.wap.wml")) {
                if (debug) {
                    Logger.error(LOG_TAG, "vnd.wap.wal page received");
                }
                wap = true;
            }
        }

        // renew connection, retry
        if (wap) {
            // Replaces upClient so the next write opens a fresh connection; no body is parsed on
            // this path.
            rebuildUpLink();
            ret = writeSeq;
            return ret;
        }
        
        Header codeHead = response.getFirstHeader("rescode");
        if (codeHead != null) {
            int resCode = Integer.valueOf(codeHead.getValue());

            if (200 == resCode) {
                ret = getReturnSeq(response);
            } else {
                ret = handleWriteError(resCode, response);
            }

        } else {
            ret = getReturnSeq(response);
        }

        return ret;
    }

    /**
     * Schedules the timeout controller to fire after timeout ms, but only the first time; later
     * calls do nothing once timeoutStarted is true. A null controller or negative timeout does
     * nothing. Locking the controller serializes this with postponeTimeout and stopTimeoutControl.
     */
    void startTimeoutControl(int timeout) {
        if (this.timeoutController != null && timeout >= 0) {
            synchronized (this.timeoutController) {
                if (!timeoutStarted) {
                    if (debug) {
                        Logger.info(LOG_TAG, "start timeout control");
                    }
                    TimerManager.getInstance().addTaskWithDelay(timeoutController, timeout);
                    timeoutStarted = true;
                }
            }
        }
    }

    /**
     * Feeds a chunked body into the domain input stream with -1 as its length, unlike
     * handleNormal, which passes the Content-Length. InterruptedException is rethrown as is;
     * IOException is printed and rethrown.
     */
    private void handleChunkContent(InputStream in) throws InterruptedException, IOException {
        if (in == null) {
            if (debug) {
                Logger.error(LOG_TAG, "inputstream is null when getting data from chunk");
            }
            return;
        }

        try {
            inputStream.feed(in, -1);
        } catch (InterruptedException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Boxes b into flag under flagLock, the same lock getFlag reads under.
     */
    void setFlag(boolean b) {
        synchronized (flagLock) {
            flag = b;
        }
    }

    /**
     * Drains the body and parses it as a decimal long with the platform charset. Long.valueOf does
     * not trim, so a body of "123" gives 123 but "123\n" fails parsing and gives -1.
     * IllegalStateException from getContent gives -1, and IOException from getContent or from
     * reading is thrown on.
     */
    private long getReturnSeq(HttpResponse response) throws IOException {
        long ret = -1;
        if (response == null) {
            if (debug) {
                Logger.error(LOG_TAG, "invalid input for getReturnSeq");
            }
            return ret;
        }

        InputStream in = null;
        try {
            in = response.getEntity().getContent();
        } catch (IllegalStateException e) {
            if (debug) {
                Logger.error(LOG_TAG, "IllegalStateException thrown when create inputstream from write response");
            }
            return ret;
        } catch (IOException e) {
            if (debug) {
                Logger.error(LOG_TAG, "IOException thrown when create inputstream from write response");
            }
            throw e;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int size = HttpSocket.BUFFER_SIZE;
        byte[] buffer = new byte[size];
        int len = 0;
        while ((len = in.read(buffer, 0, size)) > 0) {
            baos.write(buffer, 0, len);
        }

        String wseqStr = baos.toString();

        try {
            ret = Long.valueOf(wseqStr);
        } catch (NumberFormatException e) {
            if (debug) {
                Logger.error(LOG_TAG, "NumberFormatException thrown when try to get long value from: " + wseqStr);
            }
            return ret;
        }

        if (debug) {
            Logger.info(LOG_TAG, "writeAction, returned seq == " + ret);
        }

        return ret;
    }

    /**
     * Once the controller has been started, each call hands it to addTaskWithDelay again with the
     * new delay. Heartbeat reads and invalid-seq read errors call this unless setTimeout gave an
     * explicit positive timeout.
     */
    void postponeTimeout(int timeout) {
        if (timeout >= 0) {
            synchronized (this.timeoutController) {
                if (timeoutStarted) {
                    if (debug) {
                        Logger.error(LOG_TAG, "postpone timeout controller, threadName == "
                                + Thread.currentThread().getName() + ", thread.toString: "
                                + Thread.currentThread().toString());
                    }
                    TimerManager.getInstance().addTaskWithDelay(timeoutController, timeout);
                }
            }
        }
    }

    /**
     * Returns null for a null response or when getContent throws; every caller here returns early
     * on null.
     */
    private InputStream getResponseInputStream(HttpResponse response) {
        InputStream ret = null;
        if (response == null) {
            if (debug) {
                Logger.error(LOG_TAG, "invalid input for getResponseInputStream");
            }
            return ret;
        }

        try {
            ret = response.getEntity().getContent();
        } catch (IllegalStateException e) {
            if (debug) {
                Logger.error(LOG_TAG, "in handleNormal, IllegalStateException thrown when getting "
                        + "inputstream from response. HttpResponse missing.");
            }
        } catch (IOException e) {
            if (debug) {
                Logger.error(LOG_TAG, "in handleNormal, IOException thrown when getting "
                        + "inputstream from response. HttpResponse missing.");
            }
        }

        return ret;
    }

    /**
     * Dispatch order per read reply: a WML content type resets client; a "mode" header containing
     * "fake" is a heartbeat whose body is drained; a "rescode" of 200, or no rescode, goes to
     * handleNormal; any other rescode goes to handleReadError with the current readSeq.
     */
    final void handleResponse(HttpResponse response) throws InterruptedException, IOException {
        Log.v(LOG_TAG, "handleResponse");
        if (response == null) {
            return;
        }

        Header contentTypeHead = response.getFirstHeader("Content-Type");
        if (contentTypeHead != null && contentTypeHead.getValue().trim().contains("vnd.wap.wml")) {
            if (debug) {
                Logger.error(LOG_TAG, "vnd.wap.wml page received");
            }
            // Swaps client, the one used for reads, for a freshly built one; the WML body itself
            // is not read here.
            resetClient();
        } else {
            Header modeHead = response.getFirstHeader("mode");
            if (modeHead != null && modeHead.getValue().trim().contains("fake")) {
                if (debug) {
                    Logger.error(LOG_TAG, "heart beat response received");
                } else {
                    Logger.log("heart beat response received");
                }
                consumeHeartBeatResponse(response);
            } else {
                Header rescodeHead = response.getFirstHeader("rescode");
                if (rescodeHead != null) {
                    int resCode = Integer.valueOf(rescodeHead.getValue());
                    Log.v(LOG_TAG, "resCode = " + resCode);
                    if (200 == resCode) {
                        handleNormal(response);
                    } else {
                        handleReadError(resCode, response, readSeq);
                    }
                } else {
                    if (debug) {
                        Logger.info(LOG_TAG, "rescode header is null");
                    }
                    handleNormal(response);
                }
            }
        }
    }

    /**
     * Reads a heartbeat body one byte at a time up to its Content-Length, postponing the timeout
     * after each byte unless an explicit timeout was set. Example: Content-Length 3 gives three
     * reads and three postpones, then totalCount 3 ends the loop. With Content-Length 0 one byte
     * is still read before the check ends the loop. Without the header the body is not read at
     * all. IOExceptions are only logged.
     */
    private void consumeHeartBeatResponse(HttpResponse response) {
        if (response == null) {
            if (debug) {
                Logger.error(LOG_TAG, "invalid input for consumeHeartBeatResponse");
            }
            return;
        }
        
        Header contentLengthHead = response.getFirstHeader("Content-Length");
        if (contentLengthHead != null) {
            InputStream in = getResponseInputStream(response);
            if (in == null) {
                if (debug) {
                    Logger.error(LOG_TAG, "in consumeHeartBeatResponse, failed to get inputstream from response");
                }
                return;
            }

            int contentLength = Integer.valueOf(contentLengthHead.getValue());

            int totalCount = 0;
            try {
                while (in.read() >= 0) {
                    totalCount++;
                    if (!timeoutSet) {
                        postponeTimeout(this.timeout);
                    }
                    if (totalCount >= contentLength) {
                        break;
                    }
                    if (debug) {
                        Logger.debug(LOG_TAG, "received heart beat data from sohp");
                    }
                }
            } catch (IOException e) {
                if (debug) {
                    Logger.warn(LOG_TAG, "IOException thrown when reading from heart-beat response");
                }
            }
        } else {
            if (debug) {
                Logger.error(LOG_TAG, "invalid heartBeat response, no content length header");
            }
        }
    }

    /**
     * Factory returning a fresh instance typed as Connection; the constructor sets the default
     * read timeout.
     */
    public static Connection createHttpSocket() {
        Log.v(LOG_TAG, "New HttpSocket");
        return new HttpSocket();
    }

    /**
     * Removes the controller from TimerManager only if it was started; timeoutStarted itself is
     * not changed here.
     */
    final void stopTimeoutControl() {
        if (this.timeoutController != null) {
            synchronized (this.timeoutController) {
                if (timeoutStarted) {
                    if (debug) {
                        Logger.info(LOG_TAG, "stop timeout control");
                    }
                    TimerManager.getInstance().removeTimer(timeoutController);
                }
            }
        }
    }

    /**
     * stop read, inputStream, url, seq
     */
    private synchronized void closeRead() {
        if (debug) {
            Logger.info(LOG_TAG, "close Read");
        } else {
            Logger.log("[HttpSocket], close Read");
        }
        // The readStopped check makes repeated calls do the work only once. Steps run in order:
        // mark stopped, interrupt and drop the read thread, stop the timer, close and drop
        // inputStream, send the close action, shut down client, and reset readSeq. Errors from
        // closing the stream and from closeAction are ignored.
        if (readStopped == false) {
            readStopped = true;

            if (null != readThread) {
                readThread.interrupt();
                readThread = null;
            }

            stopTimeoutControl();

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
                inputStream = null;
            }

            // Must run before shutdownClient because closeAction executes on client; afterwards
            // client is null and closeAction would return at its null response.
            try {
                closeAction();
            } catch (IOException e) {
            }
            shutdownClient();
            // -1 marks no read position; setReadSeq never writes a negative value, so only this
            // path does.
            readSeq = -1;
        }
    }

    /**
     * Shuts down the pooled connections and clears client, after which execMethod returns null for
     * requests on it until resetClient builds a new one.
     */
    private synchronized void shutdownClient() {
        if (client != null) {
            client.getConnectionManager().shutdown();
            client = null;
        }
    }

    /**
     * The new client gets the 28000 ms defaults from createClient, which match what connect
     * restores after a successful open.
     */
    final synchronized void resetClient() {
        shutdownClient();
        client = createClient(true);
    }

    /**
     * Same replace-and-rebuild as resetClient, applied to upClient, which carries writes and info
     * requests.
     */
    private synchronized void rebuildUpLink() {
        if (debug) {
            Logger.warn(LOG_TAG, "re-build up-httpLink");
        }
        shutdownUpClient();
        upClient = createClient(true);
    }

    private synchronized void shutdownUpClient() {
        if (upClient != null) {
            upClient.getConnectionManager().shutdown();
            upClient = null;
        }
    }

    /**
     * Reads flag under flagLock so it sees the last value written by setFlag; the Boolean is
     * unboxed on return.
     */
    final boolean getFlag() {
        synchronized (flagLock) {
            return flag;
        }
    }

    /**
     * posts a part of the buffer to the sohp server with the given write seq
     * 
     * @return seq returned by the server, or -1
     * @throws IOException
     */
    protected long writeAction(byte[] buffer, int offset, int count, long seq) throws IOException {
        // Rejects a null buffer, negative offset, count or seq, and a slice that runs past the end
        // of buffer.
        if (buffer == null || offset < 0 || count < 0 || offset + count > buffer.length || seq < 0) {
            throw new IllegalArgumentException("writeAction: input argument invalid.");
        }

        // Requires a successful openAction; flush clears connected, so writes after teardown throw
        // here.
        if (!connected) {
            throw new IOException("not connect");
        }

        // The connection id from openAction and the caller's seq go into the query string, for
        // example baseUrl + "/sohp?action=write&id=abc&seq=0".
        String uri = baseUrl + "/sohp?action=write&id=" + connectionId + "&seq=" + seq;
        HttpPost httpPost = new HttpPost(uri);

        // Copies only the slice into an exact-size array, so offset 4 and count 10 post bytes 4 to
        // 13 of buffer.
        byte[] data = new byte[count];
        System.arraycopy(buffer, offset, data, 0, count);
        ByteArrayEntity requestEntity = new ByteArrayEntity(data);
        httpPost.setEntity(requestEntity);

        Log.v(LOG_TAG, "writeAction");

        HttpResponse response;
        try {
            // Writes go through upClient, while open, close and reads use client.
            response = execMethod(httpPost, upClient);
        } catch (IOException e) {
            e.printStackTrace(System.out);
            throw e;
        }
        
        requestEntity.consumeContent();
        
        // HTTP 200 goes to handleWriteResponse, which can still see an error in the "rescode"
        // header; any other HTTP status is passed to handleWriteError as the code itself.
        int resCode = response.getStatusLine().getStatusCode();
        long ret = -1L;

        try {
            switch (resCode) {
            case 200:
                ret = handleWriteResponse(response);
                return ret;
            default:
                ret = handleWriteError(resCode, response);
                break;
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                // Runs after the return inside the try and after any throw, draining the reply so
                // its connection can be reused; failures here are only logged.
                response.getEntity().consumeContent();
            } catch (IOException e) {
                if (debug) {
                    Logger.error(LOG_TAG, "IOException thrown when consume write http response content");
                }
            }
        }
        
        return ret;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (!connected) {
            throw new IOException("not connect");
        }
        return inputStream;
    }

    /**
     * set read timeout
     * 
     * @param timeout
     *            timeout value, in milliseconds
     * @throws SocketException
     */
    public void setTimeout(int timeout) throws SocketException {
        // Negative values throw; 0 restores the 130000 ms default without clearing timeoutSet; a
        // positive value is stored and sets timeoutSet, which stops heartbeat and invalid-seq
        // reads from postponing the timeout. The controller keeps the value it got in the
        // constructor; later postponeTimeout(this.timeout) calls use the new one.
        if (timeout < 0) {
            throw new SocketException("invalid timeout value");
        }
        if (timeout > 0) {
            this.timeout = timeout;
            this.timeoutSet = true;
        } else {
            this.timeout = DEFAULT_READ_TIMEOUT;
        }
    }

    /**
     * 200 is ignored, as are a null response and a negative seq. An invalid seq postpones the
     * timeout unless one was set explicitly, then parses the server's min~max range from the body.
     * A missing connection tears everything down through flush. Other codes are only logged.
     */
    protected void handleReadError(int code, HttpResponse response, long seq) {
        if (200 == code)
            return;
        if (response != null && seq >= 0) {
            switch (code) {
            case CODE_INVALID_SEQ:
                // increase timeout threshold
                if (!timeoutSet) {
                    postponeTimeout(this.timeout);
                }
                if (debug) {
                    Logger.error(LOG_TAG, "error: invalid seq.");
                } else {
                    Logger.log("[ERROR] in HttpSocket, invalid seq");
                }
                handleReadResponse(seq, response);
                break;
            case CODE_CONNECTION_NOT_EXIST:
                if (debug) {
                    Logger.error(LOG_TAG, "error: connection id not exist.");
                } else {
                    Logger.log("[ERROR] in HttpSocket, connection id not exist.");
                }
                flush();
                break;
            default:
                if (debug) {
                    Logger.error(LOG_TAG, "error code returned from read action, code: " + code);
                } else {
                    Logger.log("error code returned from read action, code: " + code);
                }
                break;
            }
        }
    }

    /**
     * check connection status and use preset timeout value
     */
    @Override
    public void connect(String address, int port) throws IOException {
        Log.v(LOG_TAG, "open");
        // -1 selects the 28000 ms default for the open request.
        connect(address, port, -1);
    }

    /**
     * check connection status and use the specified timeout value
     * 
     * @param timeout
     *            timeout value
     */
    public synchronized void connect(String address, int port, int timeout) throws IOException {
        // Validates the address and refuses a second connect. The given timeout, or 28000 ms when
        // negative, applies to client only for the open request, and the default is restored once
        // connected. If open fails without throwing (a null response or non-200 status), this
        // returns quietly with connected still false. A failure to start the read thread is only
        // logged.
        if (TextUtils.isEmpty(address) || port < 0) {
            throw new IllegalArgumentException("host address is empty or port is negativenegative");
        }

        if (connected) {
            throw new IOException("socket already connected");
        }

        mIp = address;
        mPort = port;
        // The params object is modified in place, so the values set below apply to the open
        // request that follows.
        HttpParams httpParams = client.getParams();
        if (timeout >= 0) {
            HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
            HttpConnectionParams.setSoTimeout(httpParams, timeout);
        } else {
            HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_CONNECT_TIMEOUT);
        }
        
        openAction();
        if (debug) {
            Logger.info(LOG_TAG, "mIsConnected == " + connected);
        } else {
            Logger.log("[HttpSocket] mIsConnected == " + connected);
        }
        if (connected) {
            HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_CONNECT_TIMEOUT);
            try {
                startReadThread();
            } catch (IOException e) {
                if (debug) {
                    Logger.error(LOG_TAG, "IOException thrown from read action, message: " + e.getMessage());
                }
            }
        }
    }

    
    /**
     * handle the scenario when we get a normal http-response message.
     * we may also consider that is a sohp-response message.
     * 
     * in this normal scenario, we will handle chunk content and not-chunk
     * content in the same way.
     * @param response
     */
    protected void handleNormal(HttpResponse response) throws InterruptedException, IOException {
        // Feeds one data reply into the domain input stream. Chunked bodies go through
        // handleChunkContent; other bodies need a Content-Length and are dropped without one.
        // Nothing is fed once closeRead has cleared inputStream. InterruptedException and
        // SocketTimeoutException are rethrown; other IOExceptions are logged. The body stream is
        // closed in every case.
        if (response == null) {
            return;
        }
        InputStream in = getResponseInputStream(response);
        if (in == null) {
            return;
        }
        
        boolean isChunked = response.getEntity().isChunked();
        Header contentLengthHead = response.getFirstHeader("Content-Length");

        if (inputStream == null) {
            if (debug) {
                Logger.error(LOG_TAG, "in handleNormal, httpInputStream is null");
            }
            return;
        }
        
        try {
            if (isChunked) {
                handleChunkContent(in);
            } else {
                if (contentLengthHead != null) {
                    int contentLength = Integer.valueOf(contentLengthHead.getValue());
                    Log.v(LOG_TAG, "handleNormal");
                    inputStream.feed(in, contentLength);
                } else {
                    if (debug) {
                        Logger.error(LOG_TAG,
                                "not-chunk http response doesn't contain Content-Length header. Discard!");
                    }
                }
            }
        } catch (InterruptedException e) {
            if (debug) {
                Logger.info(LOG_TAG, "in handleContent, InterruptedException thrown.");
            }
            throw e;
        } catch (SocketTimeoutException e) {
            if (debug) {
                Logger.info(LOG_TAG, "in handleContent, SocketTimeoutException thrown.");
            }
            throw e;
        } catch (IOException e) {
            if (debug) {
                Logger.error(LOG_TAG, "IOException thrown when reading bytes from InputStream. HttpResponse missing.");
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * domain uses
     * 
     * @throws IOException
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        // Returns the same SocketOutputStream for every call; flush clears connected before
        // dropping the stream, so after teardown this throws.
        if (!connected) {
            throw new IOException("not connect");
        }

        return outputStream;
    }

    /**
     * close read, domain uses
     */
    @Override
    public void close() {
        // Copies the field to a local first because closeRead may set it to null on another thread
        // between the check and the close. Only the stream is closed; connected and the read
        // thread are not changed here.
        HttpInputStream in = inputStream;
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * close write, domain uses
     */
    @Override
    public void abort() {
        // Same local-copy pattern as close, applied to the output stream; connected and upClient
        // are not changed.
        SocketOutputStream out = outputStream;
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // domain use
    @Override
    public synchronized void flush() {
        // The connected check makes this run once per connection. connected is cleared first so
        // concurrent writes fail with "not connect", then the output stream is closed, upClient
        // shut down, writeSeq reset, and the read side closed. closeRead locks the same monitor
        // and Java locks are reentrant, so it runs inside this lock.
        if (connected) {
            connected = false;

            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
                outputStream = null;
            }

            shutdownUpClient();
            writeSeq = -1;
            closeRead();
        }
    }

    /**
     * start reading thread
     * 
     * @throws IOException
     */
    protected synchronized void startReadThread() throws IOException {
        // Does nothing while a reader is running. A thread object is created only when none is
        // held; closeRead clears readThread, so a later start builds a new one.
        if (!connected) {
            throw new IOException("not connect");
        }

        if (readStopped) {
            if (readThread == null) {
                readThread = new ReadThread(this, "socket read thread");
            }
            readStopped = false;
            readThread.start();
            if (debug) {
                Logger.info(LOG_TAG, "[HttpSocket] read thread start");
            }
            else {
                Logger.log("[HttpSocket] read thread start");
            }
        }
    }

    /**
     * Sends an info request on upClient for the current connection id and, on HTTP 200, parses the
     * XML body and stores writeBytes, readBytesFrom and readBytesTo in rangeMap.
     */
    protected void infoAction() throws IOException {
        if (!connected) {
            throw new IOException("infoAction: not connected");
        }

        String uri = baseUrl + "/sohp?action=info&id=" + connectionId;
        HttpGet httpGet = new HttpGet(uri);
        HttpResponse response = null;

        try {
            response = execMethod(httpGet, upClient);
        } catch (IOException e) {
            throw e;
        }

        int resCode = response.getStatusLine().getStatusCode();
        // Non-200 bodies are drained before the switch, so the connection is released even when
        // one of the cases below throws.
        if (resCode != 200 && response.getEntity() != null) {
            try {
                response.getEntity().consumeContent();
            } catch (IOException e) {
                if (debug) {
                    Logger.error(LOG_TAG, "IOException thrown when consume info http response content");
                }
            }
        }
        // The error, server-error, socket-closed and connection-missing codes throw IOException;
        // any other non-200 status is only logged.
        switch (resCode) {
        case 200:
            try {
                XmlMessage msg = parseInfoStream(response.getEntity().getContent());
                storeRange(msg);
            } catch (IOException e) {
                throw e;
            }
            break;
        case CODE_CONNECTION_NOT_EXIST:
            throw new IOException("connection not exists.");
        case CODE_SOCKET_CLOSED:
            throw new IOException("socket closed");
        case CODE_SERVER_ERROR:
            throw new IOException("exception occurs with error code: " + resCode);
        case CODE_ERROR:
            throw new IOException("exception occurs with error code: " + resCode);
        default:
            if (debug) {
                Logger.error(LOG_TAG, "infoAction: error occurs with error code: " + resCode);
            }
            break;
        }
    }

    /**
     * close action for sohp
     */
    protected synchronized void closeAction() throws IOException {
        // Without a connection id there is nothing to close. The id is cleared only when the HTTP
        // status is 200 and the "rescode" header is 200 or absent; any failure is only logged and
        // the id is kept. A null response, as when client has been shut down, returns quietly.
        if (connectionId == null) {
            return;
        }

        String uri = baseUrl + "/sohp?action=close&id=" + connectionId;
        HttpResponse response = null;
        HttpGet httpGet = new HttpGet(uri);
        response = execMethod(httpGet, client);
        if (response == null) {
            return;
        }

        int resCode = response.getStatusLine().getStatusCode();
        switch (resCode) {
        case 200:
            Header rescodeHead = response.getFirstHeader("rescode");
            if (rescodeHead != null) {
                int resCode2 = Integer.valueOf(rescodeHead.getValue());
                if (200 == resCode2) {
                    if (debug) {
                        Logger.info(LOG_TAG, "close connection SUCESS : " + connectionId);
                    } else {
                        Logger.log("close connection SUCESS : " + connectionId);
                    }
                    connectionId = null;
                } else {
                    if (debug) {
                        Logger.info(LOG_TAG, "close connection FAILED, error code: " + resCode2);
                    } else {
                        Logger.log("[ERROR] close connection FAILED, error code: " + resCode2);
                    }
                }
            } else {
                if (debug) {
                    Logger.info(LOG_TAG, "close connection SUCESS :" + connectionId);
                } else {
                    Logger.log("close connection SUCESS : " + connectionId);
                }
                connectionId = null;
            }
            break;
        default:
            if (debug) {
                Logger.info(LOG_TAG, "close connection FAILED, error code: " + resCode);
            } else {
                Logger.log("[ERROR] close connection FAILED, error code: " + resCode);
            }
            break;
        }
    }

    /**
     * call /sohp?action=open to connect to sohp server
     */
    protected synchronized void openAction() throws IOException {
        // mIp and mPort come from connect. The request carries "Connection: Keep-Alive" and
        // host=ip:port, and on HTTP 200 its body, read as US-ASCII, becomes the connection id. A
        // non-200 status or null response returns without setting connected.
        if (TextUtils.isEmpty(mIp) || this.mPort < 0) {
            throw new IllegalArgumentException("host address is empty or port is negativenegative");
        }
        
        Log.v(LOG_TAG, "mIp = " + this.mIp + " mPort = " + this.mPort);

        String uri = baseUrl + "/sohp?action=open&host=" + this.mIp + ":" + this.mPort;
        HttpResponse response = null;
        HttpGet httpGet = new HttpGet(uri);
        httpGet.addHeader("Connection", "Keep-Alive");

        try {
            response = execMethod(httpGet, client);
        } catch (IOException e) {
            throw e;
        }
        if (response == null) {
            return;
        }

        int resCode = response.getStatusLine().getStatusCode();
        switch (resCode) {
        case 200:
            if (debug) {
                Logger.info(LOG_TAG, "in openAction, is chunked: " + response.getEntity().isChunked());
            }

            try {
                InputStream in = response.getEntity().getContent();
                byte[] buffer = new byte[BUFFER_SIZE];

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                while ((len = in.read(buffer, 0, BUFFER_SIZE)) > 0) {
                    baos.write(buffer, 0, len);
                }

                connectionId = baos.toString("US-ASCII");

                Log.v(LOG_TAG, connectionId);

                // When the body holds a space, only the text before the first space is kept:
                // "abc123 ok" gives the id "abc123".
                int index = connectionId.indexOf(" ");
                if (-1 != index) {
                    String error = connectionId.substring(0, index);
                    connectionId = connectionId.substring(0, index);
                    // A leading three-digit code starting with 5 is a server refusal: "553
                    // invalid" gives "553", which matches and throws IOException before connected
                    // is set.
                    if (error.trim().matches("5\\d\\d")) {
                        if (debug) {
                            Logger.error(LOG_TAG, "error occurs when connect to server, error: " + connectionId
                                    + ", server: " + mIp + ":" + mPort);
                        }
                        throw new IOException("Failed connect to server: " + mIp + ":" + mPort);
                    }
                }

                // Marks the connection open and restarts write seq, read seq and skip count at 0
                // for the new connection id.
                connected = true;
                writeSeq = 0;
                readSeq = 0;
                skipBytes = 0;
                if (debug) {
                    Logger.info(LOG_TAG, "connect SUCCESS, connection id == " + connectionId);
                }

            } catch (UnsupportedEncodingException e) {
                if (debug) {
                    Logger.error(LOG_TAG, "failed to encode as ascii");
                }
            } catch (IOException e) {
                throw e;
            }
            break;
        default:
            if (debug) {
                Logger.info(LOG_TAG, "failed to connect to sohp server. open response code is: " + resCode);
            }
            break;
        }
    }
}
