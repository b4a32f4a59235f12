/*
 * Static helpers for OAuth requests. They build a request from a parameter table, percent-encode
 * and decode text as UTF-8, turn strings into key bytes, and normalize URLs for signing.
 * createRequest turns a null method into GET and copies each table entry into the OAuthHttpRequest
 * as a parameter. It then attaches the optional body. The name constants are the oauth_* protocol
 * keys and header values used around these helpers.
 */
package com.netease.http.util.oauth;

import com.netease.http.HttpMethod;
import java.net.URLDecoder;
import com.netease.http.util.UrlEncoder;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;

public class OAuthUtil {

	public final static String VERSION = "1.0";

	public final static String ENCODING = "utf-8";

	public final static String CONSUMER_KEY = "oauth_consumer_key";
	public final static String TOKEN = "oauth_token";
	public final static String TOKEN_SECRET = "oauth_token_secret";
	public final static String SIGNATURE_METHOD = "oauth_signature_method";
	public final static String SIGNATURE = "oauth_signature";
	public final static String TIMESTAMP = "oauth_timestamp";
	public final static String NONCE = "oauth_nonce";
	public final static String OAUTH_VERSION_PARAM = "oauth_version";
	public final static String CALLBACK = "oauth_callback";
	public final static String CALLBACK_CONFIRMED = "oauth_callback_confirmed";
	public final static String VERIFIER = "oauth_verifier";

	public final static String AUTHORIZATION_HEADER = "Authorization";

	public final static String HMAC_SHA1 = "HMAC-SHA1";

	public final static String OAUTH_SCHEME = "OAuth";
	
	private static String currentEncoding = ENCODING;

	public static OAuthHttpRequest createRequest(HttpMethod method, String uri, Hashtable params, OAuthRequest oauthReq) {
		return createRequest(method, uri, params, null, oauthReq);
	}

	public static OAuthHttpRequest createRequest(HttpMethod method, String uri, Hashtable params, HttpEntity requestBody, OAuthRequest oauthReq) {
		if (method == null) method = HttpMethod.GET;
		OAuthHttpRequest request = new OAuthHttpRequest(uri, method, oauthReq);
		if (params != null) {
			// Keys and values are cast to String, so the table must hold only strings. Hashtable
			// iteration order is unspecified, so parameters are added in no fixed order.
			for (Iterator paramsIt = params.entrySet().iterator(); paramsIt.hasNext();) {
				Map.Entry entry = (Map.Entry) paramsIt.next();
				request.addParameter((String) entry.getKey(), (String) entry.getValue());
			}
		}
		request.setEntity(requestBody);
		return request;
	}

	public static String encode(String str) {
		// A null input encodes to the empty string instead of failing.
		if (str == null) return "";
		return UrlEncoder.encode(str, ENCODING);
	}
	
	protected static void putParam(Hashtable params, String key, String value) {
		params.put(key, value);
	}

	public static String urlDecode(String str) throws Exception {
		try {
			return URLDecoder.decode(str, ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Rewraps the encoding failure as a checked Exception that carries only the original
			// message.
			throw new Exception(e.getMessage());
		}
	}

	public static byte[] toBytes(String str) {
		if (currentEncoding != null) {
			try {
				return str.getBytes(currentEncoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Falls back to the platform default charset when currentEncoding is null or not
		// supported.
		return str.getBytes();
	}

    protected static String normalizeUrl(String url) {
        String scheme = null;
        String schemeSpecificPart = null;
        String host = null;
        int queryPos = -1;
        int startPos = -1;
        int endPos = -1;
        int colonPos = url.indexOf(":");
        if (colonPos > 0) {
            scheme = url.substring(0, colonPos);
            startPos = url.indexOf("//");
            if (startPos > 0) {
                endPos = startPos + "//".length();
                int slashPos = url.indexOf("/", endPos);
                if (slashPos > 0) {
                    host = url.substring(endPos, slashPos);
                    queryPos = url.indexOf("?", slashPos);
                    if (queryPos > 0) {
                        schemeSpecificPart = url.substring(slashPos, queryPos);
                    } else {
                        schemeSpecificPart = url.substring(slashPos);
                    }
                } else {
                    // With no slash after the host, the host ends at "?" or at the end of the
                    // string, and the path later becomes "/".
                    queryPos = url.indexOf("?", endPos);
                    host = (queryPos > 0) ? url.substring(endPos, queryPos) : url.substring(endPos);
                }
            }
        }
        if (scheme != null && host != null) {
            int colonPos1 = host.indexOf(":");
            if (colonPos1 > 0) {
                String port = host.substring(colonPos1 + 1);
                if (scheme.equals("http") && port.equals("80") || scheme.equals("https") && port.equals("443")) host = host.substring(0, colonPos1);
            }
            return scheme + "://" + host + ((schemeSpecificPart == null || schemeSpecificPart.length() == 0) ? "/" : schemeSpecificPart);
        }
        return null;
    }
}
