/*
 * Turns a stream of byte buffers into messages, keeping progress in a DecodeContext across calls.
 * Each frame starts with one marker byte. A JSON frame is a command or reply ended by CRLF. A file
 * frame carries a 4-byte big-endian size followed by that many bytes, which are written to a new
 * file. Incomplete input is kept as pending bytes for the next buffer, and a file spanning buffers
 * puts the context in FILE state with the byte count still owed.
 */
package com.netease.cloudalbum.filetransfer.codec;

import com.alibaba.fastjson.JSON;
import com.netease.cloudalbum.filetransfer.exception.TransferIOException;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.command.CommandType;
import com.netease.cloudalbum.filetransfer.message.reply.Reply;
import com.netease.cloudalbum.filetransfer.server.TransferUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StreamMessageDecoder implements MessageDecoder {

  //文件写入缓存文件流
  private int writeToFile(ByteBuffer bb, File file, int expectedSize) throws IOException {
    FileOutputStream out = new FileOutputStream(file, true);

    try {
      int byteToRead = Math.min(bb.remaining(), expectedSize);
      out.write(bb.array(), bb.position(), byteToRead);
      bb.position(bb.position() + byteToRead);
      return byteToRead;
    } catch (IOException e) {
      file.delete();
      throw new TransferIOException(e);
    } finally {
      out.close();
    }
  }


  //创建文件接收命令对象
  private Message createCommand(File file) {

    Command command = new Command();
    command.setCommandType(CommandType.RECEIVE_FILE);
    command.setFile(file);
    return command;

  }

  //解析JSON数据流形成消息类命令
  private Message parseJson(ByteBuffer bb) throws Exception {

    Message message;

    // Decodes from index zero of the backing array, so the brace already read by decode is part of
    // the string; the position set below is also counted from the array start.
    String jsonString = new String(bb.array(), 0, bb.limit(), "UTF-8");

    if (jsonString.contains(TransferUtils.LINE_SEPARATOR)) {

      String[] split = TransferUtils.LINE_SEPARATOR_PATTERN.split(jsonString);

      // A line holding a CMD key becomes a Command, and any other line becomes a Reply.
      if (split[0].contains("\"CMD\":")) {

        message = JSON.parseObject(split[0], Command.class);

      } else {

        message = JSON.parseObject(split[0], Reply.class);

      }

      if (message != null) {
        // JSON byte length plus the two separator bytes puts the position just after CRLF; a
        // 20-byte JSON line gives 22.
        int totalLength =
            split[0].getBytes("UTF-8").length + TransferUtils.LINE_SEPARATOR.getBytes().length;
        bb.position(totalLength);

      } else {
        throw new Exception("read data error");
      }
    } else {

      // Without CRLF the JSON line is incomplete, and returning null tells decode to keep the
      // bytes and wait.
      bb.position(bb.limit());
      message = null;
    }
    return message;
  }

  // 回滚当前状态
  private void resetState(DecodeContext decodeContext) {

    decodeContext.setState(DecodeState.NEW);
    decodeContext.setFile(null);
    decodeContext.setExpectedSize(0);

  }

  // 改变当前状态
  private void enterFileState(DecodeContext decodeContext, File file, int expectedSize) {

    decodeContext.setFile(file);
    decodeContext.setExpectedSize(expectedSize);
    decodeContext.setState(DecodeState.FILE);

  }

  //保存还未读取而放在缓存的数据
  private void saveRemaining(DecodeContext decodeContext, ByteBuffer byteBuffer) {

    // Copies only position to limit into a fresh buffer, flipped so the next decode reads it from
    // the start.
    ByteBuffer pendingBuffer = ByteBuffer.allocate(byteBuffer.remaining());

    pendingBuffer.put(byteBuffer);

    pendingBuffer.flip();

    decodeContext.setPending(pendingBuffer);

  }

  @Override
  public Message decode(ByteBuffer bb, DecodeContext decodeContext) throws IOException {

    Message message = null;

    DecodeState state = decodeContext.getState();

    if (state == null) {
      resetState(decodeContext);
      state = decodeContext.getState();
    }

    ByteBuffer pendingBuffer = decodeContext.getPending();

    // Bytes held back by an earlier call go in front of the new data, in arrival order.
    if (pendingBuffer != null) {
      byte[] array =
          ((ByteBuffer) ByteBuffer.allocate(pendingBuffer.remaining() + bb.remaining())
              .put(pendingBuffer).put(bb).flip()).array();
      bb = ByteBuffer.wrap(array);
    }

    try {

      if (state == null) {

        throw new Exception("state == null ");

      } else {
        int remaining;
        switch (state) {
          case NEW:

            byte b = bb.get();

            if (b == TransferUtils.JSON_START_MARKER) {

              message = parseJson(bb);

              if (message == null) {
                //数据还未接受完整，属于拆包现象

                bb.rewind();

                // After the rewind the marker byte is kept as well, so the next call re-reads the
                // frame from its start.
                saveRemaining(decodeContext, bb);

                return message;

              }


            } else if (b == TransferUtils.FILE_TYPE_MARKER) {


              // The 4 size bytes plus 4 file bytes for type detection must be present, so a file
              // frame waits until eight bytes follow the marker.
              if (bb.remaining() < 4 * 2) {

                bb.rewind();

                saveRemaining(decodeContext, bb);

                return message;

              }

              byte[] hBuffer = new byte[4];

              bb.get(hBuffer);// 4bytes full fileSize

              // Marks the start of file data so that the 4 peeked bytes are still written to the
              // file after reset.
              bb.mark();

              int fileSize = TransferUtils.readInt(hBuffer, 0, ByteOrder.BIG_ENDIAN);

              if (fileSize < 0) {

                throw new Exception("read error");

              }

              bb.get(hBuffer);// peek the first 4 bytes of file data

              File outputFile = TransferUtils.createOutputFile(
                  TransferUtils.detectImageExtension(hBuffer));

              bb.reset();

              // Example: with fileSize 10 and 6 data bytes in hand, 6 are written and 4 remain, so
              // the context enters FILE state expecting 4 more.
              remaining = writeToFile(bb, outputFile, fileSize);

              remaining = fileSize - remaining;

              if (remaining < 0) {

                throw new Exception("read error");

              } else if (remaining == 0) {

                message = createCommand(outputFile);

              } else {

                enterFileState(decodeContext, outputFile, remaining);

                return message;
              }

            } else {
              throw new Exception("read error b=" + b);
            }

            break;

          case FILE:
            // Continues a file begun in an earlier call, writing only what is still owed.
            File outputFile = decodeContext.getFile();

            int expectedSize = decodeContext.getExpectedSize();

            remaining = writeToFile(bb, outputFile, expectedSize);

            remaining = expectedSize - remaining;

            if (remaining < 0) {
              throw new Exception("read error");
            } else if (remaining == 0) {
              message = createCommand(outputFile);
            } else {
              enterFileState(decodeContext, outputFile, remaining);
              return message;
            }

            break;
          default:
        }
      }


      // Bytes past a completed frame belong to the next one, so they are kept as pending while the
      // state returns to NEW.
      if (bb.hasRemaining()) {

        saveRemaining(decodeContext, bb);

        resetState(decodeContext);

      } else {

        decodeContext.setPending(null);

        resetState(decodeContext);
      }


              /*
              *
              *如果当前待读取数据处理超越了文件长度，属于粘包现象
              */


    } catch (Throwable e) {

      // Rethrows any failure unchanged, including checked exceptions that decode does not declare.
      throw sneakyThrow(e);

    }

    return message;

  }

  // rethrows the original throwable unchanged, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
