package com.netease.cloudalbum.im;

/**
 * Header of a push packet: service id, command id, the serial that pairs a reply with its request
 * (the sending transaction's id), and the result code of a reply (200 = OK).
 */
public class PacketHeader {
    public short sid;
    public short cid;
    public short serial;
    public short result;

    public static PacketHeader create(short sid, short cid, short seq) {
        PacketHeader header = new PacketHeader();
        header.sid = sid;
        header.cid = cid;
        header.serial = seq;
        return header;
    }
}
