/*
 * States of the stream decoder, switched between by StreamMessageDecoder.
 */
package com.netease.cloudalbum.filetransfer.codec;

public enum DecodeState {
  //初始化状态或JSON字符串解析
  NEW,
  //图片接收状态
  FILE,

}
