package com.netease.httpsocket;

/**
 * 消息类型：请求（<code>Request</code>）或响应（<code>Response</code>）
 */
public enum MessageKind
{
	/**
	 * XmlMessage defaults to Request.
	 */
	Request, Response;
}
