/*
 * Client end of a transfer link: it opens a socket to a server, records the given MAC and reads
 * replies, treating any other kind of message as an error.
 */
package com.netease.cloudalbum.filetransfer.connection;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;

public class ClientConnection extends Connection implements Closeable{
	

	public ClientConnection(InetAddress serverAddress, int port,String mac) throws IOException{
		super(serverAddress, port);
		this.macAddress = mac;
		Log.i(TransferService.TAG ,"connect to server "+serverAddress.toString()+":"+port+" mac:"+mac);

	}
	
	/**
	 * Blocks until one whole message has decoded. receiveMessage throws when the stream ends, and
	 * a message that is not a Reply throws a generic Exception.
	 */
	public Reply readReply() throws Exception {

		Message msg = receiveMessage();
		if (msg == null || !(msg instanceof Reply)) {
			throw new Exception("readData error");
		}
		return (Reply) msg;
	}

	/**
	 * Closing tears down the socket and codec state, after which the object cannot be reused.
	 */
	@Override
	public void close() {
		disconnect();
		
	}
	
}
