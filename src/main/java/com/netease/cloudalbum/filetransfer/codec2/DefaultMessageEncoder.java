/*
 * Writes Command and Reply messages to an OutputStream. Replies and the connect and image-request
 * commands go as UTF-8 JSON followed by TransferUtils.LINE_SEPARATOR_BYTES. A file-transfer
 * command goes as a '1' byte, then a 4-byte big-endian length, then the raw file bytes. encode
 * checks its arguments, picks the path by message class and flushes after each message. Any error
 * in encodeCommand leaves unchanged through rethrow, even a checked one.
 */
package com.netease.cloudalbum.filetransfer.codec2;

import com.alibaba.fastjson.JSON;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;
import com.netease.cloudalbum.filetransfer.server.TransferUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DefaultMessageEncoder implements MessageEncoder {

	/**
	 * The length is written before the body so the reader knows where the file ends: a 5000-byte
	 * file gives 0x00 0x00 0x13 0x88, then its 5000 bytes.
	 */
	private void writeFile(Command command, OutputStream stream) throws IOException {
		File file = command.getFile();
		stream.write('1');
		{/*
		  * write the file length as 4 bytes, big-endian
		  */
			int length = (int) file.length();
			stream.write((length >>> 24) & 0xFF);
			stream.write((length >>> 16) & 0xFF);
			stream.write((length >>> 8) & 0xFF);
			stream.write((length >>> 0) & 0xFF);
		}

		FileInputStream fileStream = new FileInputStream(file);
		try {
			byte[] buf = new byte[4 * 1024];
			// Copies in chunks of at most 4096 bytes until read returns -1.
			while (true) {
				int readLen = fileStream.read(buf);
				if (-1 == readLen) {
					break;
				}
				stream.write(buf, 0, readLen);
			}
		} finally {
			// Runs even when a write to the output stream fails, so the file handle is released.
			fileStream.close();
		}
	}

	@Override
	public void encode(Message message, OutputStream stream) throws IOException {
		if (message == null || stream == null) {
			throw new IllegalArgumentException();
		}

		// A message that is neither class writes nothing, but the stream is still flushed.
		if (message instanceof Reply) {
			encodeReply((Reply) message, stream);
		}

		if (message instanceof Command) {
			encodeCommand((Command) message, stream);
		}

		stream.flush();
	}

	protected void encodeCommand(Command command, OutputStream stream) throws IOException {/*
		* if the command is CommandType.TRANSFER_FILE, type is not in JSON
		* format
		*/
		try {
			// Checked first because the JSON serializer calls getCmd, which dereferences the type.
			if (command.getCommandType() == null) {
				throw new NullPointerException("command.getCommandType()==null");
			}
			switch (command.getCommandType()) {
			// These types have no cmd value, so they have no JSON form and are refused.
			case CONNECTOR_CLOSE:
			case RECEIVE_FILE:
				throw new IllegalArgumentException("CommandType==CONNECTOR_CLOSE");
			case WHANT_TO_CONNECT:
			case WHANT_TO_TRANSFER_IMAGE:/* json serialize */

				stream.write(JSON.toJSONString(command).getBytes("UTF-8"));
				stream.write(TransferUtils.LINE_SEPARATOR_BYTES);
				break;
			case TRANSFER_FILE:
				writeFile(command, stream);
				break;
			default:
				throw new Exception(command.getCommandType() + " not support in this version");
			}
		} catch (Throwable e) {
			Throwable throwable = e;
			throw rethrow(throwable);
		}
	}

	protected void encodeReply(Reply reply, OutputStream stream) throws IOException {/*
		* only write json
		*/
		stream.write(JSON.toJSONString(reply).getBytes("UTF-8"));
		stream.write(TransferUtils.LINE_SEPARATOR_BYTES);
	}

	/*
	 * rethrows the given throwable unchanged, also a checked one that is not declared
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
