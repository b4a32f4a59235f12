/*
 * Shared base for both ends of a transfer socket. It wraps the socket in buffered streams, encodes
 * outgoing messages and rebuilds incoming ones from a 4 KB read buffer through a version-specific
 * decoder, which keeps partial data in a DecodeContext between reads. Every connection starts at
 * DEFAULT_VERSION with the short socket timeout, and subclasses may switch version and timeout
 * once the peer has said what it speaks. disconnect releases everything, after which the object
 * can neither send nor receive.
 */
package com.netease.cloudalbum.filetransfer.connection;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.Version;
import com.netease.cloudalbum.filetransfer.codec.DecodeContext;
import com.netease.cloudalbum.filetransfer.codec.MessageDecoder;
import com.netease.cloudalbum.filetransfer.codec.MessageDecoderFactory;
import com.netease.cloudalbum.filetransfer.codec2.MessageEncoder;
import com.netease.cloudalbum.filetransfer.codec2.MessageEncoderFactory;
import com.netease.cloudalbum.filetransfer.exception.TransferException;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.server.TransferUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class Connection {

	private OutputStream outputStream = null;

	/**
	 * Holds the raw bytes of one socket read and is cleared after each decode, so any bytes the
	 * decoder has not consumed must be kept in parser.
	 */
	private ByteBuffer readBuffer = ByteBuffer.allocate(1024*4);

	private Socket socket = null;
	private InputStream inputStream = null;

	private Version version = null;

	private MessageDecoder codec = null;
	private MessageEncoder encoder = null;

	/**
	 * Decoder state that persists across reads: pending bytes and any file being received, which
	 * disconnect discards.
	 */
	private DecodeContext parser = new DecodeContext();

	protected String macAddress = null;
	
	/**
	 * Connects with a 30 s timeout. If any setup step fails, the socket is closed before the
	 * exception is rethrown, so no half-open socket is left behind.
	 */
	Connection(InetAddress serverAddress, int port) throws IOException {

		try {
			this.socket = new Socket();
			this.socket.connect(new InetSocketAddress(serverAddress, port),
					30 * 1000);
			setupStreams();

		} catch (IOException e) {
			disconnect();
			throw e;
		}

	}

	/**
	 * Wraps a socket already accepted by a server, with the same cleanup on failure.
	 */
	Connection(Socket acceptSocket)
			throws IOException {
		try {
			this.socket = acceptSocket;
			setupStreams();

		} catch (IOException e) {
			disconnect();
			throw e;
		}

	}

	/**
	 * The decoder and encoder must match the version, so both are replaced together with it.
	 */
	protected void setVersion(Version version) {
		this.version = version;
		this.codec = MessageDecoderFactory.createDecoder(version);
		this.encoder = MessageEncoderFactory.getEncoder(version);
	}

	private void setupStreams() throws IOException {

		// Streams are created before setVersion runs; note that a subclass override of setVersion
		// is invoked here during construction.
		outputStream = new BufferedOutputStream(socket.getOutputStream(), TransferUtils.BUFFER_SIZE);
		this.inputStream = new BufferedInputStream(this.socket.getInputStream(),
				TransferUtils.BUFFER_SIZE);
		setVersion(TransferService.DEFAULT_VERSION);
		// Starts with the short timeout; ServerConnector switches to the long one after the
		// connect handshake.
		this.socket.setSoTimeout(TransferUtils.SHORT_TIMEOUT_MS);
		this.socket.setKeepAlive(true);
		this.socket.setTcpNoDelay(true);

	}

	/**
	 * Synchronized so that messages sent from different threads are not interleaved on the output
	 * stream.
	 */
	protected synchronized void sendMessage(Message msg) throws IOException {
		Log.i(TransferService.TAG ,"send message"+JSON.toJSONString(msg));
		this.encoder.encode(msg, this.outputStream);
	}

	protected void setSocketTimeout(int timeout) throws SocketException {
		this.socket.setSoTimeout(timeout);
	}

	public boolean isConnected() {
		boolean isConnected = false;
		try {
			// Counts as connected only while the socket is open in both directions; after
			// disconnect the null socket gives false.
			if (socket != null && !socket.isClosed() && !socket.isOutputShutdown() && !socket.isInputShutdown()) {
				isConnected = true;
			}
		} catch (Exception e) {
		}
		return isConnected;
	}
	
	/**
	 * Returns one whole message, blocking on reads as needed. Throws TransferException when the
	 * peer closes the stream, and the socket's SocketTimeoutException when a read waits past the
	 * current timeout.
	 */
	protected Message receiveMessage() throws TransferException, IOException {
		Message msg = null;
		// the bytes left over from the last read may already hold a whole message
		ByteBuffer pending = parser.getPending();
		if (pending != null && pending.hasRemaining()) {
			// An empty buffer makes the decoder work only on its pending bytes.
			msg = codec.decode(ByteBuffer.allocate(0), parser);
		}
		while (msg == null) {
			// Reads straight into the backing array. The buffer is cleared after every decode, so
			// each read starts at index 0 and takes up to 4096 bytes.
			int len = inputStream.read(readBuffer.array(),
					readBuffer.position(), readBuffer.remaining());
			if (-1 == len) {
				throw new TransferException("connect closed");
			}
			((Buffer) readBuffer).position(len + readBuffer.position()).flip();
			// Before this decode, the position was moved past the bytes just read and then
			// flipped, so a 100-byte read gives position 0 and limit 100. The casts to Buffer bind
			// these calls to Buffer's own methods, which exist on every runtime.
			msg = codec.decode(readBuffer, parser);
			((Buffer) readBuffer).clear();
		}
		Log.i(TransferService.TAG ,"reveive message"+JSON.toJSONString(msg));
		return msg;
	}

	public Version getVersion() {
		return version;
	}

	/**
	 * Closes the socket, ignoring errors, discards any partly received file and drops all state,
	 * so the connection cannot be reused.
	 */
	protected void disconnect() {

		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
		}

		this.socket = null;
		this.inputStream = null;
		this.codec = null;
		this.encoder = null;
		
		if (parser != null) {
			parser.discardFile();
		}
		parser = null;

		this.inputStream = null;

		this.outputStream = null;

		this.readBuffer = null;
	}

	public String getMacAddress() {
		return macAddress;
	}

}
