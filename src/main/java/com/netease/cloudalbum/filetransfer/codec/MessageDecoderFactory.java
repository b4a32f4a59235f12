/*
 * Chooses a decoder by protocol version: V10 gets the shared default decoder, while null or any
 * other version gets null.
 */
package com.netease.cloudalbum.filetransfer.codec;

import com.netease.cloudalbum.filetransfer.Version;

public class MessageDecoderFactory {

  private MessageDecoderFactory() {
  }

  public static MessageDecoder createDecoder(Version version) {

    MessageDecoder decoder = null;

    if (version == null) {
      return decoder;
    }

    switch (version) {
      case V10:
        decoder = MessageDecoder.DEFAULT_DECODER;
        break;
      default:
    }

    return decoder;
  }
}
