package com.netease.httpsocket;

/**
 * 消息所属的通道：有接收者时为Inband，否则为Outband
 */
public enum Band
{
	/**
	 * Message2.getBand returns Outband only when the receiver is null.
	 */
	Inband, Outband;
}
