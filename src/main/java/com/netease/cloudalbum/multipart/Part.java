package com.netease.cloudalbum.multipart;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * One part of a multipart/form-data body: its boundary line, its headers, a blank line, its data
 * and a line end.
 */
public abstract class Part {
    static final byte[] CRLF = {'\r', '\n'};
    static final byte[] DASHES = {'-', '-'};

    protected final String name;

    protected Part(String name) {
        this.name = name;
    }

    /**
     * The header lines after Content-Disposition's name, each ending in CRLF.
     */
    protected abstract String headers();

    protected abstract long dataLength();

    protected abstract void writeData(OutputStream out) throws IOException;

    private byte[] head(byte[] boundary) {
        String head = "--" + EncodingUtils.getAsciiString(boundary) + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"" + headers() + "\r\n";
        return EncodingUtils.getBytes(head, "UTF-8");
    }

    void send(OutputStream out, byte[] boundary) throws IOException {
        out.write(head(boundary));
        writeData(out);
        out.write(CRLF);
    }

    long length(byte[] boundary) {
        return head(boundary).length + dataLength() + CRLF.length;
    }
}
