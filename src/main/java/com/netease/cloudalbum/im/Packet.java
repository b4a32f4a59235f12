package com.netease.cloudalbum.im;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Enumeration;

/**
 * A push packet as it goes over the socket, big-endian: int32 length of what follows, short sid,
 * short cid, short serial, short result, then the body. Body items: int32; string and byte array
 * as short length + bytes (strings UTF-8); a TlvMap as short count + (short id, short length,
 * bytes) per entry.
 */
public class Packet {
    private static final int HEADER_SIZE = 12;

    private PacketHeader header;

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    private final DataOutputStream out = new DataOutputStream(body);

    private PacketBuffer buffer;

    public static Packet create() {
        return new Packet();
    }

    /** Returns null when the bytes hold no whole header. */
    public static Packet parse(byte[] data) {
        try {
            ByteBuffer in = ByteBuffer.wrap(data);
            in.getInt();
            Packet packet = new Packet();
            packet.header = PacketHeader.create(in.getShort(), in.getShort(), in.getShort());
            packet.header.result = in.getShort();
            packet.body.write(data, HEADER_SIZE, data.length - HEADER_SIZE);
            packet.buffer = new PacketBuffer(data, HEADER_SIZE);
            return packet;
        } catch (BufferUnderflowException e) {
            return null;
        }
    }

    public void putHeader(PacketHeader header) {
        this.header = header;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public void setSerial(short serial) {
        header.serial = serial;
    }

    public void putInt(int i) {
        try {
            out.writeInt(i);
        } catch (IOException e) {
            // a ByteArrayOutputStream does not throw
        }
    }

    public void putString(String s) {
        try {
            putBytesShort(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
    }

    public void putBytesShort(byte[] b) {
        try {
            out.writeShort(b.length);
            out.write(b);
        } catch (IOException e) {
            // a ByteArrayOutputStream does not throw
        }
    }

    public void putProperties(TlvMap map) {
        try {
            out.writeShort(map.size());
            Enumeration keys = map.keys();
            while (keys.hasMoreElements()) {
                int id = ((Integer) keys.nextElement()).intValue();
                out.writeShort(id);
                putBytesShort(map.getBytes2(id));
            }
        } catch (IOException e) {
            // a ByteArrayOutputStream does not throw
        }
    }

    public int getInt() throws EOFException {
        return ByteBuffer.wrap(buffer.read(4)).getInt();
    }

    public String getStringUtf() throws EOFException, UnsupportedEncodingException {
        int len = ByteBuffer.wrap(buffer.read(2)).getShort() & 0xffff;
        return new String(buffer.read(len), "UTF-8");
    }

    public PacketBuffer getBuffer() {
        return buffer;
    }

    public byte[] getBytes() {
        ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE + body.size());
        b.putInt(HEADER_SIZE - 4 + body.size());
        b.putShort(header.sid).putShort(header.cid).putShort(header.serial).putShort(header.result);
        b.put(body.toByteArray());
        return b.array();
    }
}
