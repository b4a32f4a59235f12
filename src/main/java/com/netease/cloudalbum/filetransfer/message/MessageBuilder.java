/*
 * Static factories for the messages of the transfer protocol, grouped by phase. Connect builds the
 * handshake replies and the connect request; File builds the image-transfer request, its replies
 * and the file command. Each call returns a new, mutable message whose type or code is already
 * set, ready for MessageEncoder.
 */
package com.netease.cloudalbum.filetransfer.message;

import com.netease.cloudalbum.filetransfer.DeviceType;
import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.command.CommandType;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;
import com.netease.cloudalbum.filetransfer.message.reply.ReplyCode;

public class MessageBuilder {
	public static class Connect {
		/**
		 * Handshake replies share one shape: a ReplyCode, the androidphone device and
		 * TransferService.DEFAULT_VERSION; only the code differs (200, 300 or 400).
		 */
		public static Message createConnectAccpet() {
			Reply reply = new Reply();
			reply.setCode(ReplyCode.SUCCESS);
			reply.setDevice(DeviceType.androidphone);
			reply.setVersion(TransferService.DEFAULT_VERSION);
			return reply;
		}

		public static Message createConnectBusy() {
			Reply reply = new Reply();
			reply.setCode(ReplyCode.BUSY);
			reply.setDevice(DeviceType.androidphone);
			reply.setVersion(TransferService.DEFAULT_VERSION);
			return reply;
		}

		public static Message createConnectRefused() {
			Reply reply = new Reply();
			reply.setCode(ReplyCode.REFUSED);
			reply.setDevice(DeviceType.androidphone);
			reply.setVersion(TransferService.DEFAULT_VERSION);
			return reply;
		}

		/**
		 * Serialized as JSON with CMD "connect" plus MAC, USERNAME, VERSION and DEVICE.
		 */
		public static Message createNeedConnect(String mac,String userName) {
			Command command = new Command();
			command.setCommandType(CommandType.WHANT_TO_CONNECT);
			command.setMac(mac);
			command.setUserName(userName);
			command.setVersion(TransferService.DEFAULT_VERSION);
			command.setDevice(DeviceType.androidphone);
			return command;
		}
	}

	public static class File {
		public static Message createNeedTransferImage(int count) {
			// Only positive counts pass: 0 or -1 throws, while 3 gives a command with COUNT 3.
			if (0 >= count) {
				throw new IllegalArgumentException("count is " + count);
			}
			Command command = new Command();
			command.setCommandType(CommandType.WHANT_TO_TRANSFER_IMAGE);
			command.setCount(count);
			return command;
		}
		
		/**
		 * Transfer replies carry only the code, without version or device.
		 */
		public static Message createTransferAccept() {
			Reply reply = new Reply();
			reply.setCode(ReplyCode.SUCCESS);
			return reply;
		}
		public static Message createTransferFile(java.io.File file) {
			// File access is checked here, when the message is built; the encoder opens and reads
			// the file only later, while writing.
			if (null == file || !file.exists() || !file.canRead()) {
				throw new IllegalArgumentException("file can not read");
			}
			Command command = new Command();
			command.setCommandType(CommandType.TRANSFER_FILE);
			command.setFile(file);
			return command;
		}
		public static Message createTransferRefused() {
			Reply reply = new Reply();
			reply.setCode(ReplyCode.REFUSED);
			return reply;
		}
	}
}
