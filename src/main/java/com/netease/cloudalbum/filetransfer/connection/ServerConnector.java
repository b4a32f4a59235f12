/*
 * Serves one accepted client on its own thread. run reads commands in a loop; the connect and
 * image-transfer commands adjust the protocol version and timeout, each command goes to the
 * version's CommandHandler, and any reply is sent back. The owning server's manager is told when
 * the client arrives and when it leaves. On exit the handler also receives a final CONNECTOR_CLOSE
 * command that carries any recorded exception.
 */
package com.netease.cloudalbum.filetransfer.connection;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.CommandHandler;
import com.netease.cloudalbum.filetransfer.HandlerRegistry;
import com.netease.cloudalbum.filetransfer.Version;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.command.CommandType;
import com.netease.cloudalbum.filetransfer.server.TransferServer;
import com.netease.cloudalbum.filetransfer.server.TransferUtils;

import java.io.IOException;
import java.net.Socket;

public class ServerConnector extends Connection implements Runnable {

	private volatile boolean closed = false;
	private CommandHandler handler = null;
	private TransferServer host = null;

	public ServerConnector(Socket acceptSocket,
			TransferServer host) throws IOException {
		super(acceptSocket);
		this.host = host;
	}

	/**
	 * Handler errors are logged and turned into no reply, so one failing command does not end the
	 * session.
	 */
	private Message handleCommand(Command cmd) {

		Message msg = null;
		try {
			msg = this.handler.handle(cmd, this);
		} catch (Exception e) {
			Log.e(TransferService.TAG, "handle command error", e);
		}
		return msg;
	}

	public TransferServer getServer() {
		return host;
	}

	/**
	 * Also picks the handler for the version; a version with no handler throws, which ends the
	 * session through run's catch.
	 */
	@Override
	protected void setVersion(Version version) {
		super.setVersion(version);
		CommandHandler handle = HandlerRegistry.getHandler(version);
		if (handle == null) {
			throw new NullPointerException("handler is null");
		}
		this.handler = handle;
	}

	@Override
	public void disconnect() {
		closed = true;
		super.disconnect();

	}

	public TransferService getTransferService() {
		return this.host.getManager();
	}

	@Override
	public void run() {
		// Starts as an empty command so that the finally block always has an object to report
		// through, even if nothing was read.
		Command cmd = new Command();
		try {
			
			getTransferService().clientConnected();

			while (!closed) {
				Message msg = receiveMessage();

				if (msg == null || !(msg instanceof Command)) {
					throw new Exception("client send data not correct");
				}

				cmd = (Command) msg;

				if (cmd.getCommandType() == null) {
					throw new Exception("command is null");
				}

				switch (cmd.getCommandType()) {
				// Negotiation: the lower of this side's default and the client's version is used,
				// the client's MAC is recorded, and the long timeout lets longer gaps between
				// commands pass without a read timeout.
				case WHANT_TO_CONNECT:
					Version version = cmd.getVersion();
					setVersion(Version.minVersion(
							TransferService.DEFAULT_VERSION, version));
					this.macAddress = cmd.getMac();
					setSocketTimeout(TransferUtils.LONG_TIMEOUT_MS);
					break;
				// Switches back to the short timeout while image data flows.
				case WHANT_TO_TRANSFER_IMAGE:
					setSocketTimeout(TransferUtils.SHORT_TIMEOUT_MS);
					break;
				default:
					break;
				}

				Message responseMsg = handleCommand(cmd);
				if (responseMsg != null) {
					sendMessage(responseMsg);
				}
			}

		} catch (Throwable e) {
			// Only Exceptions are recorded on the command; any other Throwable is swallowed here,
			// but the close handling below still runs.
			if (e instanceof Exception) {
				cmd.setException((Exception) e);
			}
		} finally {
			// Cleanup order: count the client as gone, close the socket, then notify the handler
			// with CONNECTOR_CLOSE, which happens even if disconnect throws.
			getTransferService().clientDisconnected();
			Log.e(TransferService.TAG, "ServerConnector close", cmd.getException());
			try {
				disconnect();
			} catch (Exception e) {
				Log.e(TransferService.TAG, "ServerConnector close", e);
			} finally {
				cmd.setCommandType(CommandType.CONNECTOR_CLOSE);
				handleCommand(cmd);
			}
		}
	}

}
