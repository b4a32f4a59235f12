package com.netease.http;

import java.io.InputStream;

import com.netease.http2.HttpMessage;

/**
 * 用户监听数据传输的回调
 * 
 */
public interface TransferListener {
	/**
	 * 下载一段数据时回调
	 */
	public void onChunk(int id, int step, byte[] data, HttpMessage msg);

	/**
	 * 当以流的形式返回数据时会调用此方法，可以对inputstream操作
	 * 
	 * @param length
	 *            数据长度
	 */
	public void onStream(int id, InputStream stream, long length, HttpMessage msg);

	/**
	 * 下载完成时回调，获取到所有数据
	 * 
	 * @param id
	 *            请求的id
	 * @param data
	 *            请求返回的数据结果
	 * @param charset
	 *            数据的字符集
	 */
	public void onComplete(int id, byte[] data, HttpMessage msg, String charset);
}
