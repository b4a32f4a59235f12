/*
 * Declares an HTTP request or response. It covers the status code, content type, charset and
 * multipart boundary, headers set by key or read by index, content length, parameters, raw and
 * data streams for the body, and a timestamp.
 */
package com.netease.http2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public interface HttpMessage {
    /**
     * MIME type strings for form bodies, and the header name and value for chunked transfer
     * encoding.
     */
    String MULTIPART_FORM_DATA = "multipart/form-data";
    String FORM_URLENCODED = "application/x-www-form-urlencoded";
    String TRANSFER_ENCODING = "Transfer-Encoding";
    String CHUNKED = "chunked";

    String getHeaderName(int index);

    void flush() throws IOException;

    void write(Object it);

    void setContentType(String mimetype);

    void setHeader(String key, String value);

    void setHeaders(String key, Hashtable headers);

    void writeBytes(byte[] data);

    int getContentLength() throws IOException;

    void setBoundary(String boundary);

    String getHeaderValue(int i);

    int getStatusCode() throws IOException;

    void setCharset(String charset);

    void setStatus(int code);

    String getContentType();

    String getParameter(String key);

    InputStream getInputStream();

    DataInputStream getDataInput();

    OutputStream getOutputStream();

    DataOutputStream getDataOutput();

    long getTimestamp();
}
