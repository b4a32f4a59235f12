/*
 * Maps a protocol version to its command handler. V10 gets defaultHandler, which is volatile so it
 * can be replaced at runtime, and null gives null.
 */
package com.netease.cloudalbum.filetransfer;

import com.netease.cloudalbum.transfer.CommandDispatcher;

public class HandlerRegistry {

	public static volatile CommandHandler defaultHandler = CommandDispatcher.INSTANCE;

	public static CommandHandler getHandler(Version version) {

		CommandHandler handler = null;

		if (version != null) {
			switch (version) {
			case V10:
				handler = defaultHandler;
				break;
			}
		}

		return handler;
	}
}
