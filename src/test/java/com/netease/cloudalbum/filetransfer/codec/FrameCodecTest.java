/*
 * Encodes an image request and a file transfer into one byte stream, then feeds the stream to the
 * decoder in 7-byte pieces. Both messages must come out whole and in order. The decoder keeps
 * partial frames in the DecodeContext between calls and returns null until a message is complete.
 */
package com.netease.cloudalbum.filetransfer.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.cloudalbum.filetransfer.codec2.DefaultMessageEncoder;
import com.netease.cloudalbum.filetransfer.message.Message;
import com.netease.cloudalbum.filetransfer.message.command.Command;
import com.netease.cloudalbum.filetransfer.message.command.CommandType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/** The transfer frames: what the encoder writes, the decoder reads back, however the stream is cut. */
@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

  @Test
  public void imageRequestAndFileSurviveAStreamCutIntoSmallPieces() throws Exception {
    File photo = File.createTempFile("photo", ".png");
    byte[] content = new byte[10000];
    content[0] = (byte) 0x89; content[1] = 'P'; content[2] = 'N'; content[3] = 'G';
    // Each byte after the first four is its index cast to byte, which wraps every 256, so
    // misplaced or dropped bytes change the file.
    for (int i = 4; i < content.length; i++) content[i] = (byte) i;
    Files.write(photo.toPath(), content);

    Command request = new Command();
    request.setCommandType(CommandType.WHANT_TO_TRANSFER_IMAGE);
    request.setCount(1);
    Command file = new Command();
    file.setCommandType(CommandType.TRANSFER_FILE);
    file.setFile(photo);
    ByteArrayOutputStream wire = new ByteArrayOutputStream();
    DefaultMessageEncoder encoder = new DefaultMessageEncoder();
    encoder.encode(request, wire);
    // Both messages go into one stream, so the decoder must find where the first ends and the
    // second begins.
    encoder.encode(file, wire);

    StreamMessageDecoder decoder = new StreamMessageDecoder();
    DecodeContext context = new DecodeContext();
    byte[] bytes = wire.toByteArray();
    java.util.List<Message> messages = new java.util.ArrayList<>();
    // Seven bytes is smaller than a frame header, so headers and the file body both straddle piece
    // boundaries.
    for (int at = 0; at < bytes.length; at += 7) {
      // slice() makes each piece start at position 0, so the decoder sees only that piece's bytes.
      ByteBuffer piece = ByteBuffer.wrap(bytes, at, Math.min(7, bytes.length - at)).slice();
      Message m = decoder.decode(piece, context);
      if (m != null) messages.add(m);
    }

    assertEquals(2, messages.size());
    Command first = (Command) messages.get(0);
    assertEquals(CommandType.WHANT_TO_TRANSFER_IMAGE, first.getCommandType());
    assertEquals(Integer.valueOf(1), first.getCount());
    Command received = (Command) messages.get(1);
    // A message sent as TRANSFER_FILE is decoded as RECEIVE_FILE. Its content goes into a new file
    // that keeps the .png extension.
    assertEquals(CommandType.RECEIVE_FILE, received.getCommandType());
    assertEquals(true, received.getFile().getName().endsWith(".png"));
    assertArrayEquals(content, Files.readAllBytes(received.getFile().toPath()));
    // No partial frame is left in the context once the last piece is read.
    assertNull(context.getPending());
  }
}
