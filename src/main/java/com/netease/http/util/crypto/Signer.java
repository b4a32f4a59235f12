/*
 * Signs OAuth base strings. sign encodes the text as UTF-8, computes HMAC-SHA1 under the key from
 * setKey, and returns the Base64 digest as an ASCII string.
 */
package com.netease.http.util.crypto;

import com.netease.http.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.EncodingUtils;

/**
 * The OAuth signer: HMAC-SHA1 of the base string under the key, in Base64.
 */
public class Signer {
    private byte[] key;

    public void setKey(byte[] key) {
        this.key = key;
    }

    public String sign(String base) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // setKey must come first, because a null or empty key makes SecretKeySpec throw
            // IllegalArgumentException.
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return EncodingUtils.getAsciiString(Base64.encode(mac.doFinal(EncodingUtils.getBytes(base, "UTF-8"))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
