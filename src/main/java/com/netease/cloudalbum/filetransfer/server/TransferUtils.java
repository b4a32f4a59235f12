/*
 * Shared protocol constants and helpers: frame markers, the CRLF that ends JSON messages,
 * timeouts, conversion between four bytes and an int in either byte order, and naming of received
 * image files by type.
 */
package com.netease.cloudalbum.filetransfer.server;

import android.os.Environment;

import com.netease.cloudalbum.filetransfer.exception.TransferIOException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

public class TransferUtils {


  public static final int BUFFER_SIZE = 1024 * 4;

  public static final int INVALID = -1;

  public static final String LINE_SEPARATOR = "\r\n";

  public static final byte[] LINE_SEPARATOR_BYTES = new byte[]{0x0d, 0x0a};

  public static final Pattern LINE_SEPARATOR_PATTERN = Pattern.compile("\\r\\n");

  public static final byte FILE_TYPE_MARKER = 0x31;//1

  public static final byte JSON_START_MARKER = (byte) 123;//{  JSON报文的开始标志

  public static final int SHORT_TIMEOUT_MS = 10000;

  /**
   * Thirty times the short timeout, which is 300000 ms.
   */
  public static final int LONG_TIMEOUT_MS = SHORT_TIMEOUT_MS * 6 * 5;

  private static int toUnsigned(byte x) {
    // Maps a signed byte to 0..255, for example -1 to 255, so shifting it does not spread sign
    // bits.
    if (x < 0) {
      return x + 256;
    }
    return x;
  }

  public static int readInt(byte[] dataArray, int dataOffset, ByteOrder byteOrder)
      throws IOException {
    int b1 = toUnsigned(dataArray[dataOffset]);
    int b2 = toUnsigned(dataArray[dataOffset + 1]);
    int b3 = toUnsigned(dataArray[dataOffset + 2]);
    int b4 = toUnsigned(dataArray[dataOffset + 3]);

    if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
      // Example: bytes 00 00 01 02 give 258 here and 33619968 in little-endian order.
      return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0);
    } else if (ByteOrder.LITTLE_ENDIAN.equals(byteOrder)) {
      return (b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24);
    } else {
      // A null byte order ends up here.
      throw new IOException();
    }
  }

  public static void writeInt(byte[] data, int offset, int i, ByteOrder byteOrder) {
    if (ByteOrder.BIG_ENDIAN.equals(byteOrder)) {
      // Unsigned shifts and masking keep one byte per slot, most significant first.
      data[offset] = (byte) ((i >>> 24) & 0xFF);
      data[offset + 1] = (byte) ((i >>> 16) & 0xFF);
      data[offset + 2] = (byte) ((i >>> 8) & 0xFF);
      data[offset + 3] = (byte) ((i >>> 0) & 0xFF);
    } if (ByteOrder.LITTLE_ENDIAN.equals(byteOrder)) {
      data[offset + 0] = (byte) ((i >>> 0) & 0xFF);
      data[offset + 1] = (byte) ((i >>> 8) & 0xFF);
      data[offset + 2] = (byte) ((i >>> 16) & 0xFF);
      data[offset + 3] = (byte) ((i >>> 24) & 0xFF);
    }
  }

  public static File createOutputFile(String ext) throws TransferIOException {
    try {
      // Files go in a fixed folder on external storage, created if missing, and are named by the
      // current minute plus four characters of a random UUID to tell apart files made in the same
      // minute.
      File root = new File(Environment.getExternalStorageDirectory(), "DCIM/163p2p");
      root.mkdirs();
      String fileName = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
      File file = new File(root, fileName + "_" + UUID.randomUUID().toString().substring(0, 4)
          + "." + ext);
      return file;
    } catch (Exception e) {
      throw new TransferIOException(e);
    }
  }

  public static String detectImageExtension(byte[] buffer) {
    // Hex-encodes the bytes as two lowercase digits each, then matches known image signature
    // prefixes; anything unmatched is named jpg.
    StringBuilder sb = new StringBuilder(4);
    for (int i = 0; i < buffer.length; i++) {
      sb.append(String.format("%02x", buffer[i]));
    }
    String hex = sb.toString();
    if (hex.startsWith("424d")) {
      return "bmp";
    } else if (hex.startsWith("ffd8ff")) {
      return "jpg";
    } else if (hex.startsWith("89504e47")) {
      return "png";
    } else if (hex.startsWith("47494638")) {
      return "gif";
    } else {
      return "jpg";
    }
  }
}
