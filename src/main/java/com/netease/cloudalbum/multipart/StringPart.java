/*
 * A form text field whose value is encoded once, in the constructor, so dataLength and writeData
 * work from the same byte array.
 */
package com.netease.cloudalbum.multipart;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * A text field of a form, in the given charset (UTF-8 when none is given).
 */
public class StringPart extends Part {
    private final String charset;
    private final byte[] data;

    public StringPart(String name, String value) {
        this(name, value, null);
    }

    public StringPart(String name, String value, String charset) {
        super(name);
        this.charset = charset == null ? "UTF-8" : charset;
        this.data = EncodingUtils.getBytes(value, this.charset);
    }

    @Override
    protected String headers() {
        // The leading CRLF ends Part's Content-Disposition line. The trailing CRLF ends the
        // Content-Type line, and Part adds one more to make the blank line before the data.
        return "\r\nContent-Type: text/plain; charset=" + charset + "\r\n";
    }

    @Override
    protected long dataLength() {
        return data.length;
    }

    @Override
    protected void writeData(OutputStream out) throws IOException {
        out.write(data);
    }
}
