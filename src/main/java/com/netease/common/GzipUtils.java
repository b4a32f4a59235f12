/*
 * Unpacks an entire gzip byte array in memory and reads the decompressed stream to its end.
 */
package com.netease.common;

import com.netease.util.AlbumUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /** The bytes that gzip data unpacks to. */
    public static byte[] decompress(byte[] data) throws IOException {
        // If the data lacks a valid gzip header, the IOException is thrown here, at construction.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            return AlbumUtils.readStream(in);
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }
}
