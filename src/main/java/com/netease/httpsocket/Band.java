package com.netease.httpsocket;

/**
 * 消息所属的通道：有接收者时为Inband，否则为Outband
 */
public enum Band
{
	/**
	 * XmlMessage.getBand returns Outband only when the receiver is null.
	 */
	Inband, Outband;
}
