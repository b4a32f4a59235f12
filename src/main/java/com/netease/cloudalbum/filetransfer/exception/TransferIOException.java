/*
 * IOException wrapping a cause, thrown when creating or writing a received file fails.
 */
package com.netease.cloudalbum.filetransfer.exception;

import java.io.IOException;

public class TransferIOException extends IOException {

  public TransferIOException(Throwable throwable) {

    super(throwable);
  }

}
