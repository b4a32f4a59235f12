package com.netease.http.util.crypto;

import com.netease.http.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return new String(Base64.encode(mac.doFinal(base.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
