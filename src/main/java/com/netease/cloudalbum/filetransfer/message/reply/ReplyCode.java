package com.netease.cloudalbum.filetransfer.message.reply;

/**
 * Values for Reply's CODE field, which MessageBuilder sets on every reply.
 */
public class ReplyCode {
	/** the request is accepted */
	public final static int SUCCESS = 200;
	/** the other side is busy */
	public final static int BUSY = 300;
	/** the request is refused */
	public final static int REFUSED = 400;
}
