/*
 * Timer task that, when the socket has an input stream, sets the socket's flag and wakes every
 * thread waiting on that stream's buffer, holding the buffer's lock as notifyAll requires.
 */
package com.netease.httpsocket;

import com.netease.http2.Task;

import com.netease.log.Logger;

class SocketTimeoutListener implements Task
{
	final HttpSocket socket;
	public SocketTimeoutListener(HttpSocket socket, int timeout)
	{
		this.socket = socket;
	}

	@Override
	public void run()
	{
		if (socket.inputStream != null)
		{  
			if(socket.debug) Logger.error("HttpSocket","socket timeout expires!");
			synchronized(socket.inputStream.buffer)
			{
				socket.setFlag(true);
				socket.inputStream.buffer.notifyAll();
			}
		}
	}

}
