/*
 * Contract for the transfer endpoint: connecting, connection state, listening port, counting
 * connected clients and cancelling. It also holds the shared log tag and the protocol version
 * every connection starts with.
 */
package com.netease.cloudalbum.filetransfer;

import java.io.IOException;
import java.io.NotActiveException;
import java.net.InetAddress;

public interface TransferService {

	public static final String TAG = "FileTransfer";
	
	public static final Version DEFAULT_VERSION = Version.V10;
	
	
	public void connect(InetAddress serverInet) throws IOException;
	
	public boolean isConnected();
	
	public void close();
	
	public int getPort() throws NotActiveException;
	
	public int getClientCount();
	
	public void clientConnected();
	
	public void clientDisconnected();
	
	public void cancel();
	
	
}
