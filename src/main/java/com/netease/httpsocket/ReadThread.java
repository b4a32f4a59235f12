/*
 * Long-polls the server's read action in a loop, passing each 200 response to the owning socket's
 * handleResponse and logging any other status. The loop runs until the socket's readStopped flag
 * is set, and reads baseUrl, connectionId, readSeq and client from the shared socket on every
 * pass. Timeout-type IOExceptions are only logged, while other IOExceptions are counted so that
 * every third one rebuilds the client. Both kinds pause the thread five seconds before the next
 * poll, and each response body is consumed in a finally block before the next request.
 */
package com.netease.httpsocket;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

import com.netease.log.Logger;

/**轮询服务端的read接口，把状态码为200的响应交给HttpSocket处理<br/>
 *
 */
class ReadThread extends Thread
{
	final HttpSocket socket;

	ReadThread(HttpSocket socket, String name)
	{
		super(name);
		this.socket = socket;
	}

	@Override
	public void run()
	{
		HttpGet method = new HttpGet();
		method.addHeader("Connection", "Keep-Alive");

		int failCount = 0;
		while (!socket.readStopped)
		{
			// The URI is rebuilt on each pass so the request always carries the socket's current
			// connection id and read sequence.
			method.setURI(URI.create(socket.baseUrl + "/sohp" + "?action=read" 
					+ "&id="+ socket.connectionId + "&seq=" + socket.readSeq));
			HttpResponse response = null;
			try
			{
				response = socket.execMethod(method, socket.client);

				if (null != response)
				{
					int responseID = response.getStatusLine().getStatusCode();
					Log.v("HttpSocket", "responseID = " + responseID);
					switch (responseID)
					{
					case 200:
						socket.handleResponse(response);
						break;
					default:
						if(socket.debug) Logger.error("HttpSocket","in ReadThread, response code is: "+ responseID);
						else Logger.print("[ERROR]HttpSocket, in ReadThread, response code is: "+ responseID);
						break;
					}
				}else{
					Log.v("HttpSocket","responseID = null" + null);
				}

			} catch (InterruptedException e)
			{
				if (socket.debug) Logger.warn("HttpSocket","Interrupted when waitting for interruptible IO.");
			} catch (ClientProtocolException e)
			{
				if (socket.debug) Logger.error("HttpSocket","ClientProtocolException thrown!");
			} catch (IOException e)
			{
				if (e instanceof NoHttpResponseException || e instanceof ConnectTimeoutException
						|| e instanceof SocketTimeoutException){
					if (socket.debug) Logger.error("HttpSocket","time-out exception is thrown when read");
				}else{
					if(socket.debug) Logger.error("HttpSocket","IOException thrown when read");
					// The count persists across passes and is not cleared by successful responses:
					// any three non-timeout failures trigger resetClient, then the count restarts
					// at zero.
					if(++failCount >= 3){
						socket.resetClient();
						if (socket.debug) Logger.info("HttpSocket","re-build http down connection");
						failCount = 0;
					}
				}
				
		        try
		        {
		        	// The five-second pause applies to both timeout and other IO failures; an
		        	// interrupt only cuts the pause short and the loop carries on.
		        	Thread.sleep(5000L);
		        } catch(InterruptedException e1)
		        {
		        	if (socket.debug) Logger.warn("HttpSocket","thread sleeping is interrupted");
		        }
			} catch (Exception e){
				if (socket.debug) Logger.error("HttpSocket","read thread: Exception thrown! " + e.toString());
				e.printStackTrace(System.out);
			}finally{
				if(null != response){
					try {
						// Consuming the entity releases the underlying connection so the single
						// reused HttpGet can be sent again on the next pass.
						response.getEntity().consumeContent();
					} catch (IOException e) {
						if (socket.debug) Logger.error("HttpSocket","IOException thrown when consume http response content");
					}
				}
			}
		}

		if (socket.debug) Logger.info("HttpSocket","socket ReadThread exits!");
	}

}
