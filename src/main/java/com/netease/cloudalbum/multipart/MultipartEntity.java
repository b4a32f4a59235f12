/*
 * Builds a multipart/form-data request body for Apache HttpClient. Each Part writes its own
 * boundary line, headers, data and line end, and writeTo then closes the body with the final
 * delimiter. getContentLength adds up the same pieces from the same boundary bytes, so the
 * announced size is built the way the written bytes are. getContent copies the whole body into
 * memory on each call.
 */
package com.netease.cloudalbum.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.util.EncodingUtils;

/**
 * A multipart/form-data body made of the given parts, under a random boundary.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private final Part[] parts;
    private final byte[] boundary;

    public MultipartEntity(Part[] parts) {
        this.parts = parts;
        // Masking with Long.MAX_VALUE clears the top bit, leaving at most 16 hex digits, so the
        // boundary is 5 to 20 ASCII characters including the four leading dashes.
        String b = "----" + Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
        boundary = EncodingUtils.getAsciiBytes(b);
        setContentType("multipart/form-data; boundary=" + b);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        // The closing delimiter is two dashes, the boundary, two dashes and CRLF, so it is
        // boundary.length + 6 bytes; a 20-byte boundary gives 26.
        long length = 2 + boundary.length + 4;
        for (Part part : parts) {
            length += part.length(boundary);
        }
        return length;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            part.send(out, boundary);
        }
        out.write(Part.DASHES);
        out.write(boundary);
        out.write(Part.DASHES);
        out.write(Part.CRLF);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
