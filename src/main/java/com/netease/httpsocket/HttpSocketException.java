/*
 * Checked exception for failures of the HTTP socket channel, carrying either a message or an
 * underlying cause.
 */
package com.netease.httpsocket;

/**HttpSocket通道异常
 */
public class HttpSocketException extends Exception
{
	private static final long serialVersionUID = -6202498304209638323L;
	
	public HttpSocketException()
	{
		
	}

	public HttpSocketException(String detailMessage)
	{
		super(detailMessage);
	}

	public HttpSocketException(Throwable throwable)
	{
		super(throwable);
	}

}
