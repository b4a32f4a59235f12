/*
 * Writes one file as a multipart part: headers adds the file name and content type, dataLength
 * gives the byte count in advance, and writeData streams the bytes.
 */
package com.netease.cloudalbum.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file field of a form. A null file name is the file's own name, a null type is
 * application/octet-stream, and a null file sends no data.
 */
public class FilePart extends Part {
    private final String fileName;
    private final File file;
    private final String contentType;

    public FilePart(String name, String fileName, File file, String contentType, String charset)
            throws FileNotFoundException {
        super(name);
        // isFile is false for both directories and missing paths, so either one fails here at
        // construction rather than later when the part is sent.
        if (file != null && !file.isFile()) {
            throw new FileNotFoundException("not a file: " + file);
        }
        this.file = file;
        // When both fileName and file are null, the part is named noname.
        this.fileName = fileName != null ? fileName : file != null ? file.getName() : "noname";
        String type = contentType != null ? contentType : "application/octet-stream";
        // For example, image/jpeg with the charset UTF-8 gives image/jpeg; charset=UTF-8.
        this.contentType = charset != null ? type + "; charset=" + charset : type;
    }

    @Override
    protected String headers() {
        return "; filename=\"" + fileName + "\"\r\nContent-Type: " + contentType + "\r\n";
    }

    @Override
    protected long dataLength() {
        return file == null ? 0 : file.length();
    }

    @Override
    protected void writeData(OutputStream out) throws IOException {
        if (file != null) {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[4096];
                // Copies up to 4096 bytes at a time until read returns -1, and the finally block
                // closes the stream even if a write fails.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
        }
    }
}
