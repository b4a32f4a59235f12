/*
 * Signs a request with OAuth 1.0. buildRequestBody takes the request's own parameters and adds the
 * token, consumer key, signature method, version, timestamp and nonce from the OAuthRequest. It
 * signs their base string with that OAuthRequest's signer and sets every parameter as a
 * URL-encoded form entity. It reads getParameters, so it must run after the parameters are set.
 */
package com.netease.http.util.oauth;

import com.netease.http.HttpMethod;
import com.netease.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * An HttpRequest signed with OAuth 1.0 (HMAC-SHA1) by the keys of its OAuthRequest.
 */
public class OAuthHttpRequest extends HttpRequest {

	protected String url;
	protected OAuthRequest request;
	protected Random random = new Random();

	public OAuthHttpRequest(String url, HttpMethod method, OAuthRequest request) {
		super(url, method.toString());
		this.url = url;
		this.request = request;
	}

	public OAuthHttpRequest(String url, OAuthRequest request) {
		this(url, HttpMethod.POST, request);
	}

	/**
	 * The signature base string: method, normalized url and the parameters sorted by name, each
	 * part encoded and joined by "&".
	 */
	public String buildBaseString(String method, String url, List<OAuthParameter> params) {
		// Sorts a copy, so the caller's list keeps its own order for the form body.
		List<OAuthParameter> sorted = new ArrayList<OAuthParameter>(params);
		Collections.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (OAuthParameter p : sorted) {
			if (sb.length() > 0) sb.append('&');
			sb.append(OAuthUtil.encode(p.getName())).append('=').append(OAuthUtil.encode(p.getValue()));
		}
		// For example, method "post" with params b=2 and a=1 gives "POST&", then the encoded url,
		// then "&", then encode("a=1&b=2").
		return method.toUpperCase() + "&" + OAuthUtil.encode(OAuthUtil.normalizeUrl(url)) + "&"
				+ OAuthUtil.encode(sb.toString());
	}

	/**
	 * Sends the parameters with the oauth_* fields and their signature as a form body.
	 */
	public void buildRequestBody() {
		List<OAuthParameter> params = new ArrayList<OAuthParameter>();
		Hashtable<String, String> tmp = getParameters();
		if (tmp != null) {
			for (Map.Entry<String, String> e : tmp.entrySet()) {
				params.add(new OAuthParameter(e.getKey(), e.getValue()));
			}
		}
		// oauth_token is sent only when the OAuthRequest has a token.
		if (request.token != null) {
			params.add(new OAuthParameter(OAuthUtil.TOKEN, request.token));
		}
		params.add(new OAuthParameter(OAuthUtil.CONSUMER_KEY, request.consumerKey));
		params.add(new OAuthParameter(OAuthUtil.SIGNATURE_METHOD, request.getSignatureMethod()));
		params.add(new OAuthParameter(OAuthUtil.OAUTH_VERSION_PARAM, OAuthUtil.VERSION));
		// The timestamp is in whole seconds since the epoch, and the nonce is a random decimal
		// number.
		params.add(new OAuthParameter(OAuthUtil.TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000)));
		params.add(new OAuthParameter(OAuthUtil.NONCE, String.valueOf(Math.abs(random.nextLong()))));
		// The signature is computed before it is added, so the base string covers every parameter
		// except the signature itself.
		params.add(new OAuthParameter(OAuthUtil.SIGNATURE,
				request.getSigner().sign(buildBaseString(getMethod(), getUrl(), params))));
		try {
			// UrlEncodedFormEntity takes NameValuePairs, so OAuthParameter must be one. An
			// unsupported ENCODING only prints a stack trace and leaves the request with no body.
			setEntity(new UrlEncodedFormEntity(params, OAuthUtil.ENCODING));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
