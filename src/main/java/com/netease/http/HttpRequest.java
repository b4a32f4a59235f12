/*
 * Holds one outgoing HTTP request: URL, method string, headers, parameters, body or byte payload,
 * entity, keep-alive flag, transfer listener and abort flag. Each instance takes an id from
 * RequestDefaults when built. A non-null body, or a non-null payload set through the payload
 * constructor or setPayload, switches the method to POST, so call setMethod afterwards to choose
 * another verb.
 */
package com.netease.http;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

import com.netease.util.StringUtils;

/**
 * 自定义封装的网络请求结构
 * 
 */
public class HttpRequest {
	static final public String METHOD_GET = "GET";
	static final public String METHOD_POST = "POST";

	public HttpRequest(String url) {
		this(url, "GET");
	}

	public HttpRequest(String url, String method) {
		this.url = url;
		this.method = method;
		// Every constructor path ends here, so each request gets its own id from RequestDefaults,
		// which getId returns.
		id = RequestDefaults.nextRequestId();
		aborted = false;
	}

	public HttpRequest(String url, byte[] payload) {
		this(url, "POST");
		this.payload = payload;
	}

	String method;
	String url;
	byte[] payload;
	int id;
	String body;

	Object entity;
	/**
	 * Only abort() changes this flag, and it only ever sets it to true.
	 */
	boolean aborted = false;
	boolean keepAlive;

	public void reset() {
	}

	private Hashtable parameters;
	TransferListener listener;
	Hashtable headers;

	public void setListener(TransferListener listener) {
		this.listener = listener;
	}

	public void setBody(String body) {
		this.body = body;
		if (body != null) {
			method = "POST";
		}
	}

	/**
	 * The header table is created on first use, so getHeaders returns null until a header is
	 * added. A repeated key replaces the earlier value, and Hashtable rejects a null key or value.
	 */
	public void addHeader(String key, String value) {
		if (headers == null) {
			headers = new Hashtable();
		}
		headers.put(key, value);
	}

	/**
	 * Only a non-null body forces POST here. Passing a payload with a null body leaves the method
	 * as it was.
	 */
	public void setBody(String body, byte[] data) {
		this.body = body;
		this.payload = data;
		if (body != null) {
			method = "POST";
		}
	}

	/**
	 * A null argument is ignored and the current headers are kept. A non-null table replaces them
	 * entirely, so headers added earlier through addHeader are dropped.
	 */
	public void setHeaders(Hashtable headers) {
		if (headers != null) {
			this.headers = headers;
		}
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
		if (payload != null) {
			method = "POST";
		}
	}

	public int getId() {
		return id;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * Parameters follow the same lazy rule as headers: getParameters returns null until the first
	 * call.
	 */
	public void addParameter(String key, String value) {
		if (this.parameters == null) {
			this.parameters = new Hashtable();
		}
		this.parameters.put(key, value);
	}

	public Hashtable getHeaders() {
		return headers;
	}

	/**
	 * Gzip is always requested. For token abc the header reads Authorization: token="abc". A token
	 * or agent that StringUtils reports as empty adds no header.
	 */
	public void addCommonHeaders(String token, String useragent) {
		addHeader("Accept-Encoding", "gzip");
		if (!StringUtils.isEmpty(token)) {
			addHeader("Authorization", "token=\"" + token + "\"");
		}
		if (!StringUtils.isEmpty(useragent)) {
			addHeader("User-Agent", useragent);
		}
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public Object getEntity() {
		return entity;
	}

	public TransferListener getListener() {
		return listener;
	}

	public String getBody() {
		return body;
	}

	public byte[] getPayload() {
		return this.payload;
	}

	public byte[] getPayloadBytes() {
		return payload;
	}

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public Hashtable getParameters() {
		return parameters;
	}
}
