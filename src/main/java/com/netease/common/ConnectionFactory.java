package com.netease.common;

import com.netease.http2.HttpConnectionMessage;
import com.netease.http2.HttpMessage;

public class ConnectionFactory {

    /** A blocking exchange with url: the body is written to it, then getStatusCode sends it. */
    public static HttpMessage createConnection(String url, String method) {
        return new HttpConnectionMessage(url, method);
    }
}
