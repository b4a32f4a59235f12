/*
 * Carries the consumer and token credentials plus a Signer created on first use. It passes itself
 * to OAuthUtil.createRequest so the OAuthHttpRequest it builds can read those credentials. The
 * signature method it reports is always HMAC-SHA1.
 */
package com.netease.http.util.oauth;

import com.netease.http.HttpMethod;
import com.netease.http.util.crypto.Signer;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

public class OAuthRequest {

	public String callbackUrl = null;
	public String token = null;
	public String tokenSecret = null;
	public String consumerKey = null;
	public String consumerSecret = null;

	Signer signer;

	public OAuthHttpRequest createRequest(HttpMethod method, String uri, Hashtable params) {
		return createRequest(method, uri, params, null);
	}

	public OAuthHttpRequest createRequest(HttpMethod method, String uri, Hashtable params, HttpEntity requestBody) {
		return OAuthUtil.createRequest(method, uri, params, requestBody, this);
	}

	public String getSignatureMethod() {
		return (OAuthUtil.HMAC_SHA1);
	}

	/**
	 * Encodes base with OAuthUtil.toBytes and installs the bytes as the signer's key; no signature
	 * is computed here.
	 */
	public void sign(String base) {
		byte[] keyBytes = OAuthUtil.toBytes(base);
		getSigner().setKey(keyBytes);
	}

	public void setConsumer(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public Signer getSigner() {
		// Creates the Signer on the first call and returns the same instance afterwards.
		if (signer == null) {
			signer = new Signer();
		}
		return signer;
	}

	public void setToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}
}
