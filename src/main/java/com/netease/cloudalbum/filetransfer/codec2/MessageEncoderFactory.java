/*
 * Maps a protocol Version to its encoder: V10 gets the shared MessageEncoder.INSTANCE, while null
 * or any other version yields null.
 */
package com.netease.cloudalbum.filetransfer.codec2;

import com.netease.cloudalbum.filetransfer.Version;

public class MessageEncoderFactory {
	public static MessageEncoder getEncoder(Version version) {
		MessageEncoder encoder = null;
		if (version == null) {
			return null;
		}
		switch (version) {
		case V10:
			encoder = MessageEncoder.INSTANCE;
			break;

		default:
			break;
		}
		return encoder;
	}
}
