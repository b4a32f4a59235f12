/*
 * Gives bounds-checked copies of a received packet's bytes: read continues from the position and
 * moves it, while readBytes takes any offset and leaves the position alone.
 */
package com.netease.cloudalbum.im;

import java.io.EOFException;

/**
 * The bytes of a received packet with a read position, which starts after the header.
 */
public class PacketBuffer {
    private final byte[] data;
    private int position;

    PacketBuffer(byte[] data, int position) {
        this.data = data;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getLength() {
        return data.length;
    }

    public byte[] readBytes(int offset, int len) throws EOFException {
        // A negative value, or a range that runs past the array, ends in EOFException rather than
        // an index error.
        if (offset < 0 || len < 0 || offset + len > data.length) {
            throw new EOFException();
        }
        byte[] b = new byte[len];
        System.arraycopy(data, offset, b, 0, len);
        return b;
    }

    byte[] read(int len) throws EOFException {
        byte[] b = readBytes(position, len);
        position += len;
        return b;
    }
}
