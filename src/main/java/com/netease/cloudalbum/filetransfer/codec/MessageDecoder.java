/*
 * Contract for turning a buffer into a message, with a shared StreamMessageDecoder instance as the
 * default.
 */
package com.netease.cloudalbum.filetransfer.codec;

import com.netease.cloudalbum.filetransfer.message.Message;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface MessageDecoder {

  public static final MessageDecoder DEFAULT_DECODER = new StreamMessageDecoder();

  public Message decode(ByteBuffer buffer, DecodeContext context) throws IOException;

}
