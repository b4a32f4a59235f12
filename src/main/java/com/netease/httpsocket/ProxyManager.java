package com.netease.httpsocket;

import android.content.Context;
import android.net.Proxy;

/**
 * 代理管理：给出当前的 HTTP 代理（网关），没有时为 null。
 * The proxy is the platform's default one (android.net.Proxy, which reads the http.proxyHost and
 * http.proxyPort settings), read again on every call.
 */
public class ProxyManager {
	private static ProxyManager instance;

	public static synchronized ProxyManager getInstance() {
		if (instance == null) {
			instance = new ProxyManager();
		}
		return instance;
	}

	/**
	 * Nothing is cached, so there is nothing to set up from the context.
	 */
	public void init(Context context) {
	}

	public ConnectionInfo getConnectionInfo() {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if (host == null || port < 0) {
			return null;
		}
		ConnectionInfo info = new ConnectionInfo(this);
		info.scheme = "http";
		info.host = host;
		info.port = port;
		info.path = "/";
		return info;
	}
}
