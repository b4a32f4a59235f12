package com.netease.http;

import com.netease.http.util.TransactionQueue;
import com.netease.http2.HttpConnectionMessage;
import com.netease.http2.Readiness;
import com.netease.util.AlbumUtils;

/**
 * Runs the HttpRequests handed to enqueue, one after the other on its own worker thread, and
 * reports each to the request's TransferListener under the request's id (getId()). Every
 * request carries the session token and user agent held here. A 401 reply asks the Readiness once
 * (a new login) and then sends the request again with the new token.
 */
public class RequestDefaults implements Runnable {
    /**
     * The status reported to onChunk when no reply could be had.
     */
    public static final int NETWORK_FAILURE = 6001;

    private static int lastId;
    private static String token;
    private static String userAgent;

    private final TransactionQueue queue = new TransactionQueue();
    private Readiness readiness;
    private Thread worker;

    /**
     * Each call gives a new request id; a request's replies come back under it.
     */
    public static synchronized int nextRequestId() {
        return ++lastId;
    }

    public static void setToken(String token) {
        RequestDefaults.token = token;
    }

    /**
     * The session token.
     */
    public static String getToken() {
        return token;
    }

    public static void setUserAgent(String userAgent) {
        RequestDefaults.userAgent = userAgent;
    }

    public void setReadiness(Readiness readiness) {
        this.readiness = readiness;
    }

    public synchronized void enqueue(HttpRequest request) {
        queue.add(request);
        if (worker == null) {
            worker = new Thread(this, "RequestDefaults");
            worker.start();
        }
    }

    /**
     * Stops the worker; requests still queued are not sent.
     */
    public void shutdown() {
        queue.close();
    }

    @Override
    public void run() {
        Object o;
        while ((o = queue.poll()) != null) {
            HttpRequest request = (HttpRequest) o;
            if (!request.isAborted()) {
                execute(request, true);
            }
        }
    }

    void execute(HttpRequest request, boolean mayLogin) {
        request.addCommonHeaders(token, userAgent);
        HttpConnectionMessage msg = new HttpConnectionMessage(request.getUrl(), request.getMethod());
        msg.setHeaders(null, request.getHeaders());
        msg.write(request.getEntity() != null ? request.getEntity() : request.getPayload());
        TransferListener listener = request.getListener();
        int id = request.getId();
        try {
            int status = msg.getStatusCode();
            byte[] data = AlbumUtils.readStream(msg.getInputStream());
            if (status == 401 && mayLogin && readiness != null && readiness.isReady()) {
                execute(request, false);
            } else if (status == 200) {
                listener.onComplete(id, data, msg, charsetOf(msg.getContentType()));
            } else {
                listener.onChunk(id, status, data, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onChunk(id, NETWORK_FAILURE, null, msg);
        } finally {
            msg.flush();
        }
    }

    static String charsetOf(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        return i < 0 ? "utf-8" : contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
    }
}
