/*
 * Contract for writing one Message to a stream; INSTANCE is a shared DefaultMessageEncoder, which
 * keeps no fields between calls.
 */
package com.netease.cloudalbum.filetransfer.codec2;

import com.netease.cloudalbum.filetransfer.message.Message;

import java.io.IOException;
import java.io.OutputStream;

public interface MessageEncoder {
	public final static MessageEncoder INSTANCE = new DefaultMessageEncoder();
	public abstract void encode(Message message, OutputStream stream) throws IOException;
}
