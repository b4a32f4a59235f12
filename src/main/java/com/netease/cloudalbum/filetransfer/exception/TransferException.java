/*
 * Checked exception for transfer failures, built from a detail message only.
 */
package com.netease.cloudalbum.filetransfer.exception;

public class TransferException extends Exception {


  public TransferException(String detailMessage) {

    super(detailMessage);
  }

}
