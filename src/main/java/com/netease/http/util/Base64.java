/*
 * Encodes bytes to Base64 text in the standard alphabet with '=' padding, and decodes such text
 * back to bytes. Encoding walks the input three bytes at a time and turns each 24-bit group into
 * four 6-bit indexes into ENCODE_TABLE, then pads a one- or two-byte tail. Decoding first drops
 * every byte that is neither in the alphabet nor '='. It then turns each group of four characters
 * back into one to three bytes via DECODE_TABLE and collects them in the shared static buffer.
 * Malformed input makes decode return an empty array instead of throwing.
 */
package com.netease.http.util;

import java.io.ByteArrayOutputStream;

public class Base64 {
    /**
     * Output collector for decode. It is created on first use and reset at the start of each
     * decode call, and being static it is shared by all callers.
     */
    static ByteArrayOutputStream buffer;

    /**
     * Index i holds the character for 6-bit value i; index 64 holds the '=' pad, which the code
     * reads as ENCODE_TABLE[64].
     */
    private static final byte[] ENCODE_TABLE = {
    	(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', 
    	(byte)'G', (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', 
    	(byte)'M', (byte)'N', (byte)'O', (byte)'P', (byte)'Q', (byte)'R', 
    	(byte)'S', (byte)'T', (byte)'U', (byte)'V', (byte)'W', (byte)'X', 
    	(byte)'Y', (byte)'Z', (byte)'a', (byte)'b', (byte)'c', (byte)'d', 
    	(byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i', (byte)'j', 
    	(byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p', 
    	(byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', 
    	(byte)'w', (byte)'x', (byte)'y', (byte)'z', (byte)'0', (byte)'1',
    	(byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7',
    	(byte)'8', (byte)'9', (byte)'+', (byte)'/', (byte)'='
    };
    
    /**
     * Maps an ASCII code to its 6-bit value, with -1 for characters outside the alphabet and 64
     * for '='.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (int i = 0; i < 128; ++i) {
        	DECODE_TABLE[i] = -1;
        }
        // 'A'..'Z' become 0..25, 'a'..'z' 26..51 and '0'..'9' 52..61, matching the positions in
        // ENCODE_TABLE.
        for (int i = (int)'A'; i <= (int)'Z'; ++i) {
        	DECODE_TABLE[i] = (byte)(0 + (i - (int)'A'));
        }
        for (int i = (int)'a'; i <= (int)'z'; ++i) {
        	DECODE_TABLE[i] = (byte)(26 + (i - (int)'a'));
        }
        for (int i = (int)'0'; i <= (int)'9'; ++i) {
        	DECODE_TABLE[i] = (byte)(52 + (i - (int)'0'));
        }
        DECODE_TABLE[(int) '+'] = 62;
        DECODE_TABLE[(int) '/'] = 63;
        DECODE_TABLE[(int) '='] = 64;
    }

    /**
     * Accepts '=' and any byte whose DECODE_TABLE entry is not -1. Negative bytes, which are
     * values 128 to 255 seen as Java bytes, are rejected before they could be used as an index.
     */
    private static boolean isValidChar(byte c) {
        boolean isValid = true;
        if (c == '=') {
            // Its okay
        } else if (c < 0 || c >= 128) {
            isValid = false;
        } else if (DECODE_TABLE[c] == -1) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Null or empty input yields an empty array; otherwise the string's bytes in the platform
     * default charset are decoded.
     */
    public static byte[] decodeString(String encodedString) {
        if (encodedString == null || encodedString.length() == 0) {
            return new byte[0];
        }
        return decode(encodedString.getBytes());
    }

    public static byte[] encode(byte[] input) {
        byte[] encodedBytes;
        int o = 0;
        // x counts the bytes left over after whole 3-byte groups, and any leftover still takes a
        // full four-character block. Example: 5 input bytes give x = 2 and (1 + 1) * 4 = 8 output
        // bytes.
        int x = input.length % 3;
        if (x == 0) {
            encodedBytes = new byte[input.length * 4 / 3];
        } else {
            encodedBytes = new byte[(input.length/3 + 1) * 4];
        }
        // e marks where the whole groups end, so the loop never reads past the input; the switch
        // below handles the tail.
        int e = input.length - x;
        int i = 0;
        while (i < e) {
            int i0 = input[i++] & 0xff;
            int i1 = input[i++] & 0xff;
            int i2 = input[i++] & 0xff;
            // Splits 24 bits into four 6-bit indexes. Example: "Man" (77, 97, 110) gives 19, 22, 5
            // and 46, which is "TWFu".
            encodedBytes[o++] = ENCODE_TABLE[(i0 >>> 2) & 0x3f];
            encodedBytes[o++] = ENCODE_TABLE[((i0 << 4) | (i1 >>> 4)) & 0x3f];
            encodedBytes[o++] = ENCODE_TABLE[((i1 << 2) | (i2 >>> 6)) & 0x3f];
            encodedBytes[o++] = ENCODE_TABLE[i2 & 0x3f];
        }
        switch (x) {
            case 1:
                // One leftover byte fills two characters with its 8 bits plus four zero bits,
                // followed by two pads. Example: 77 gives 19 and 16, which is "TQ==".
                i = input[input.length - 1] & 0xff;
                encodedBytes[encodedBytes.length - 4] = ENCODE_TABLE[(i >>> 2) & 0x3f];
                encodedBytes[encodedBytes.length - 3] = ENCODE_TABLE[(i << 4) & 0x3f];
                encodedBytes[encodedBytes.length - 2] = ENCODE_TABLE[64]; // '='
                encodedBytes[encodedBytes.length - 1] = ENCODE_TABLE[64]; // '='
                break;

            case 2:
                // Two leftover bytes give three characters (16 bits plus two zero bits) and one
                // pad.
                i = input[input.length - 2] & 0xff;
                int i1 = input[input.length - 1] & 0xff;
                encodedBytes[encodedBytes.length - 4] = ENCODE_TABLE[(i >>> 2) & 0x3f];
                encodedBytes[encodedBytes.length - 3] = ENCODE_TABLE[((i << 4) | (i1 >>> 4)) & 0x3f];
                encodedBytes[encodedBytes.length - 2] = ENCODE_TABLE[(i1 << 2) & 0x3f];
                encodedBytes[encodedBytes.length - 1] = ENCODE_TABLE[64]; // '='
                break;
        }

        return encodedBytes;
    }
    
    /**
     * Same encoding as encode, but only over the first len bytes of input, so len must be between
     * 0 and input.length.
     */
    public static byte[] encodeRange(byte[] input, int len) {
        byte[] encodedBytes;
        int o = 0;
        int x = len % 3;
        if (x == 0) {
            encodedBytes = new byte[len * 4 / 3];
        } else {
            encodedBytes = new byte[(len/3 + 1) * 4];
        }
        int e = len - x;
        int i = 0;
        while (i < e) {
            int i0 = input[i++] & 0xff;
            int i1 = input[i++] & 0xff;
            int i2 = input[i++] & 0xff;
            encodedBytes[o++] = ENCODE_TABLE[(i0 >>> 2) & 0x3f];
            encodedBytes[o++] = ENCODE_TABLE[((i0 << 4) | (i1 >>> 4)) & 0x3f];
            encodedBytes[o++] = ENCODE_TABLE[((i1 << 2) | (i2 >>> 6)) & 0x3f];
            encodedBytes[o++] = ENCODE_TABLE[i2 & 0x3f];
        }
        switch (x) {
            case 1:
                i = input[len - 1] & 0xff;
                encodedBytes[encodedBytes.length - 4] = ENCODE_TABLE[(i >>> 2) & 0x3f];
                encodedBytes[encodedBytes.length - 3] = ENCODE_TABLE[(i << 4) & 0x3f];
                encodedBytes[encodedBytes.length - 2] = ENCODE_TABLE[64]; // '='
                encodedBytes[encodedBytes.length - 1] = ENCODE_TABLE[64]; // '='
                break;

            case 2:
                i = input[len - 2] & 0xff;
                int i1 = input[len - 1] & 0xff;
                encodedBytes[encodedBytes.length - 4] = ENCODE_TABLE[(i >>> 2) & 0x3f];
                encodedBytes[encodedBytes.length - 3] = ENCODE_TABLE[((i << 4) | (i1 >>> 4)) & 0x3f];
                encodedBytes[encodedBytes.length - 2] = ENCODE_TABLE[(i1 << 2) & 0x3f];
                encodedBytes[encodedBytes.length - 1] = ENCODE_TABLE[64]; // '='
                break;
        }

        return encodedBytes;
    }

    public static byte[] decode(byte[] base64) {
        if (buffer == null) {
            buffer = new ByteArrayOutputStream();
        }
        buffer.reset();
        if (base64 == null || base64.length == 0) {
            return new byte[0];
        }
        byte[] bytes = base64;
        if (base64.length % 4 != 0) {
        }
        // Drops whitespace, line breaks and any other non-alphabet byte but keeps '='. What
        // remains must split evenly into groups of 4, or the input is rejected with an empty
        // array.
        bytes = stripInvalid(base64);
        if (bytes.length % 4 != 0) {
            return new byte[0];
        }
        int i = 0;
        byte b0 = 0;
        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        while (i < bytes.length) {
            if (i < bytes.length) {
                b0 = bytes[i++];
                if (!isValidChar(b0)) {
                    return new byte[0];
                }
            }
            if (i < bytes.length) {
                b1 = bytes[i++];
                if (!isValidChar(b1)) {
                    return new byte[0];
                }
            }
            if (i < bytes.length) {
                b2 = bytes[i++];
                if (!isValidChar(b2)) {
                    return new byte[0];
                }
            }
            if (i < bytes.length) {
                b3 = bytes[i++];
                if (!isValidChar(b3)) {
                    return new byte[0];
                }
            }
            // Rejects a group with '=' in the first or second position, or in the third without
            // one in the fourth, so a valid group ends in no pad, "=" or "==".
            if (b0 == ENCODE_TABLE[64] || b1 == ENCODE_TABLE[64] || b2 == ENCODE_TABLE[64] && b3 != ENCODE_TABLE[64]) {
                return new byte[0];
            }
            // A group of the form "xx==" carries one byte: the 6 bits of b0 and the top 2 bits of
            // b1. Example: "TQ==" gives (19 << 2) | (16 >> 4) = 77.
            if (b2 == ENCODE_TABLE[64]) {
                // only one byte
                byte o0 = DECODE_TABLE[b0];
                byte o1 = DECODE_TABLE[b1];
                buffer.write((byte)((o0 << 2) | (o1 >> 4)));
            } else if (b3 == ENCODE_TABLE[64]) {
                // two bytes
                byte o0 = DECODE_TABLE[b0];
                byte o1 = DECODE_TABLE[b1];
                byte o2 = DECODE_TABLE[b2];
                buffer.write((byte)((o0 << 2) | (o1 >> 4)));
                buffer.write((byte)((o1 << 4) | (o2 >> 2)));
            } else {
                // three bytes
                byte o0 = DECODE_TABLE[b0];
                byte o1 = DECODE_TABLE[b1];
                byte o2 = DECODE_TABLE[b2];
                byte o3 = DECODE_TABLE[b3];
                // The (byte) casts drop any bits shifted above the low 8.
                buffer.write((byte)((o0 << 2) | (o1 >> 4)));
                buffer.write((byte)((o1 << 4) | (o2 >> 2)));
                buffer.write((byte)((o2 << 6) | (o3)));
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Copies the bytes that isValidChar accepts, in order, into an array of exactly their count.
     */
    private static byte[] stripInvalid(final byte[] base64) {
        byte[] bytes = new byte[base64.length];
        int index = 0;
        for (int i = 0; i < base64.length; i++) {
            if (isValidChar(base64[i])) {
                bytes[index++] = base64[i];
            }
        }
        byte[] tmp = new byte[index];
        System.arraycopy(bytes,0,tmp,0,index);
        return tmp;
    }

}
