/*
 * Builds outgoing protocol packets and reads fields from incoming ones through one shared
 * instance. Every build method starts from buildPacket, which creates a header from a service id,
 * a command id and the current value of the static sequence counter. The method then appends its
 * payload, which is an int, a string, raw bytes or a TlvMap of properties, or nothing for
 * header-only requests. The parse methods go through getResultCode and read the payload only when
 * the header result is RESULT_200; otherwise they return -1 or null. parseResponse re-parses the
 * unread rest of a packet's buffer as a new packet.
 */
package com.netease.cloudalbum.im;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class PacketBuilder {
    /**
     * SID_* values choose the service and CID_* values the command within it; both are passed as
     * the first two arguments to buildPacket.
     */
    public static final short SID_SYSTEM = 1;
    public static final short SID_AUTH = 2;
    public static final short CID_12 = 12;
    public static final short CID_100 = 100;
    public static final short CID_AUTH = 1;
    public static final short CID_AUTH_VERIFY = 2;
    public static final short CID_SESSION = 3;
    public static final short CID_PING = 4;
    public static final short CID_TOKEN = 5;
    public static final short PUSH_TYPE_1 = 1;
    public static final short PUSH_TYPE_2 = 2;
    public static final short PUSH_TYPE_3 = 3;
    public static final short CID_101 = 101;
    public static final short FLAG_1 = 1;
    public static final short FLAG_2 = 2;
    public static final short FLAG_PRIMARY = 1;
    public static final int FLAG_DEFAULT = 1;
    /**
     * Every parse method here treats RESULT_200 as success, and PushLoginTransaction handles
     * RESULT_202 separately from other failures.
     */
    public static final short RESULT_200 = 200;
    public static final short RESULT_201 = 201;
    public static final short RESULT_202 = 202;
    public static final short RESULT_204 = 204;
    public static final short RESULT_205 = 205;
    public static final short RESULT_208 = 208;
    public static final short RESULT_214 = 214;
    public static final short RESULT_215 = 215;
    public static final short RESULT_216 = 216;
    public static final short RESULT_217 = 217;
    public static final short RESULT_219 = 219;
    public static final short RESULT_220 = 220;
    public static final short RESULT_299 = 299;
    /**
     * Only LOGIN_MODE_1 is placed in a packet here, as TLV field 1 of the link request.
     */
    public static final int LOGIN_MODE_0 = 0;
    public static final int LOGIN_MODE_1 = 1;
    public static final int LOGIN_MODE_2 = 2;
    /**
     * buildAuthRequest sends the bytes of this text in the platform default charset; it is not
     * converted from hex first.
     */
    static final String AUTH_KEY_HEX = "83c9b08dcd4f425d112f377ec9f7759e9b16d8ee9989568715d60c87fe7f5f0de8ae1aeeb9ab401449b4ef8bd760c8cb600ae11659e3e108127a3091d7ff75042f75d246caa2cc9463708d7711d3b024f7fe169b2b5c5e8c4ec6415486bdf9f45583898add1b1d0e0688dd73d0df048e9f32cd1cc1bd0c169a796da7f35c8e8f";
    /**
     * Sent as the decimal text "1010" in TLV field 5 of the link request.
     */
    private static final int CLIENT_VERSION = 1010;
    private static final int LINK_FIELD_1 = 1;
    private static final int LINK_FIELD_2 = 2;
    private static final int LINK_FIELD_3 = 3;
    private static final int LINK_FIELD_4 = 4;
    private static final int LINK_FIELD_5 = 5;
    private static final int LINK_FIELD_6 = 6;
    private static final int LINK_FIELD_7 = 7;
    private static PacketBuilder instance;
    /**
     * Static, so every header built by the singleton reads the same counter through the
     * synchronized getSequence.
     */
    private static short sequence = 0;

    private PacketBuilder() {
    }

    /**
     * Creates the header before the packet and attaches it first, so any payload the caller adds
     * comes after the header.
     */
    private Packet buildPacket(short sid, short cid) {
        PacketHeader header = PacketHeader.create(sid, cid, this.getSequence());
        Packet packet = Packet.create();
        packet.putHeader(header);
        return packet;
    }

    /**
     * Creates the instance lazily; synchronizing on the class means two threads racing on the
     * first call still get the same object.
     */
    public static synchronized PacketBuilder getInstance() {
        if (instance == null)
            instance = new PacketBuilder();
        return instance;
    }

    /**
     * Maps a null packet to -1 and otherwise returns the header result unchanged. For example, 202
     * gives 202 and 200 gives RESULT_200, so callers can compare the result with RESULT_200
     * directly.
     */
    private int getResultCode(Packet packet) {
        if (packet == null) {
            return -1;
        }
        if (packet.getHeader().result != RESULT_200) {
            return packet.getHeader().result;
        }
        return RESULT_200;
    }

    /**
     * Reads one int following the header only on success and returns -1 otherwise; an EOFException
     * from a short payload reaches the caller.
     */
    public int parseLinkHeartBeatInterval(Packet packet) throws EOFException {
        int rc = -1;
        if (getResultCode(packet) == RESULT_200) {
            rc = packet.getInt();
        } else {
            System.out.println("[parseLinkHeartBeatInterval] PacketRev error!");
        }
        return rc;
    }

    /**
     * LoginTransaction passes its login type here, and the value is written as a single int after
     * the header.
     */
    public Packet buildHeartBeat(int isTcp) {
        Packet packet = buildPacket(SID_SYSTEM, CID_SESSION);
        packet.putInt(isTcp);
        return packet;
    }

    /**
     * The account string is written before the key bytes, so the receiver must read them in that
     * order.
     */
    public Packet buildAuthRequest(String account) {
        Packet packet = buildPacket(SID_SYSTEM, CID_AUTH);
        packet.putString(account);
        packet.putBytesShort(AUTH_KEY_HEX.getBytes());
        return packet;
    }

    /**
     * All seven fields are stored by TlvMap as UTF-8 text, so LOGIN_MODE_1 and CLIENT_VERSION go
     * out as "1" and "1010". A null argument becomes an empty value rather than a missing field.
     * PushLoginTransaction passes its five link arguments in this parameter order.
     */
    public Packet buildLinkRequest(String osName, String osVersion, String imei, String appName, String deviceModel) {
        Packet packet = buildPacket(SID_AUTH, CID_AUTH_VERIFY);
        TlvMap tlvMap = new TlvMap();
        tlvMap.putInt(LINK_FIELD_1, LOGIN_MODE_1);
        tlvMap.putString(LINK_FIELD_2, osName);
        tlvMap.putString(LINK_FIELD_3, osVersion);
        tlvMap.putString(LINK_FIELD_4, imei);
        tlvMap.putInt(LINK_FIELD_5, CLIENT_VERSION);
        tlvMap.putString(LINK_FIELD_6, appName);
        tlvMap.putString(LINK_FIELD_7, deviceModel);
        packet.putProperties(tlvMap);
        return packet;
    }

    public int parseHeartBeatResult(Packet packet) {
        return getResultCode(packet);
    }

    /**
     * Header only, using SID_SYSTEM with the CID_AUTH_VERIFY command number.
     */
    public Packet buildGenPushRequest() {
        return buildPacket(SID_SYSTEM, CID_AUTH_VERIFY);
    }

    /**
     * A null token logs a message and returns null instead of a packet, so callers that pass the
     * result straight on hand null to their listener.
     */
    public Packet buildAuthVerifyRequest(String token) {
        if (token == null) {
            System.out.println("[getAuthVerifyPass] String::aPassMD5 should not be null!");
            return null;
        }
        Packet packet = buildPacket(SID_AUTH, CID_AUTH);
        packet.putString(token);
        return packet;
    }

    /**
     * Carries isTcp as the decimal text of TLV field 1, unlike buildHeartBeat, which writes it as
     * a raw int.
     */
    public Packet buildTokenRequest(int isTcp) {
        Packet packet = buildPacket(SID_SYSTEM, CID_TOKEN);
        TlvMap tlvMap = new TlvMap();
        tlvMap.putInt(LINK_FIELD_1, isTcp);
        packet.putProperties(tlvMap);
        return packet;
    }

    /**
     * Header-only ping, sent by HeartbeatTransaction and by the echo step of
     * CheckIntervalTransaction.
     */
    public Packet buildPingRequest() {
        return buildPacket(SID_SYSTEM, CID_PING);
    }

    public int parseLinkResult(Packet packet) {
        return getResultCode(packet);
    }

    /**
     * Header-only SID_AUTH/CID_SESSION request; KickoutTransaction sends it.
     */
    public Packet buildSessionRequest() {
        return buildPacket(SID_AUTH, CID_SESSION);
    }

    public int parseAuthResult(Packet packet) {
        return getResultCode(packet);
    }

    /**
     * Same rule as parseLinkHeartBeatInterval: one int on RESULT_200, otherwise -1.
     */
    public int parseAuthKickout(Packet packet) throws EOFException {
        int rc = -1;
        if (getResultCode(packet) == RESULT_200) {
            rc = packet.getInt();
        } else {
            System.out.println("[parseAuthKickout] Packet::rev error!");
        }
        return rc;
    }

    public synchronized short getSequence() {
        return sequence;
    }

    /**
     * Copies from the buffer's current position to its end and parses that as a packet. For
     * example, length 40 and position 16 copy 24 bytes starting at 16. An EOFException prints its
     * stack trace and returns null.
     */
    public Packet parseResponse(Packet packet) {
        PacketBuffer responseHeaderBufferCache = packet.getBuffer();
        Packet result = null;
        try {
            byte[] responseBufferCache = responseHeaderBufferCache.readBytes(responseHeaderBufferCache.getPosition(),
                    responseHeaderBufferCache.getLength() - responseHeaderBufferCache.getPosition());
            result = Packet.parse(responseBufferCache);
        } catch (EOFException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes one UTF string on success and returns null for any other result or a null packet.
     */
    public String parseGenPush(Packet packet) throws EOFException, UnsupportedEncodingException {
        String rc = null;
        if (getResultCode(packet) == RESULT_200) {
            rc = packet.getStringUtf();
        } else {
            System.out.println("[parseGenPush] Packet::rev error!");
        }
        return rc;
    }
}
