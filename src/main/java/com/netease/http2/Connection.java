/*
 * Declares a byte-stream connection: connect to a host with an options value, then read and write
 * its streams, and flush, close or abort it.
 */
package com.netease.http2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Connection {
    InputStream getInputStream() throws IOException;

    void connect(String host, int options) throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close();

    void abort();

    void flush();
}
