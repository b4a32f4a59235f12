package com.netease.cloudalbum.filetransfer.message;

/**
 * Base class of the transfer messages: commands and replies.
 */
public abstract class Message {
}
