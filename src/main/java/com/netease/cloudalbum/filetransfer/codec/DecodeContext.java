/*
 * Carries one stream's decoding progress between decode calls: the current state, the file being
 * written and the bytes it still needs, plus unconsumed input to put in front of the next buffer.
 */
package com.netease.cloudalbum.filetransfer.codec;

import java.io.File;
import java.nio.ByteBuffer;

public class DecodeContext {

  private ByteBuffer pending;

  private DecodeState state;

  private int expectedSize;

  private File file;


  public File getFile() {
    return file;
  }


  public void setExpectedSize(int expectedSize) {
    this.expectedSize = expectedSize;
  }

  public void setState(DecodeState state) {
    this.state = state;
  }

  public void setFile(File file) {
    this.file = file;
  }

  public void setPending(ByteBuffer pending) {
    this.pending = pending;
  }


  public DecodeState getState() {
    return state;
  }

  public ByteBuffer getPending() {
    return pending;
  }

  public int getExpectedSize() {
    return expectedSize;
  }

  /**
   * Drops pending bytes and deletes the partial file, while the state, expected size and file
   * reference stay as they are.
   */
  public void discardFile() {
    pending = null;
    if (file != null) {
      file.delete();
    }

  }

}
