package com.netease.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encoding as OAuth signs it (RFC 3986): only letters, digits and "-._~" stay as they are.
 */
public class UrlEncoder {

    public static String encode(String s, String enc) {
        try {
            return URLEncoder.encode(s, enc).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
