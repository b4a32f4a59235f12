package com.netease.httpsocket;

/**
 * 连接信息。
 */
public class ConnectionInfo {
	/**
	 * 请求的 scheme 协议。
	 */
	public String scheme;
	/**
	 * 目标主机的Host。
	 */
	public String host;
	/**
	 * 目标主机的Port。
	 */
	public int port;
	/**
	 * 目标主机的路径。
	 */
	public String path;

	final ProxyManager owner;

	/**
	 * The owner is fixed at construction.
	 */
	public ConnectionInfo(ProxyManager owner) {
		this.owner = owner;
	}
}
