/*
 * Checked exception that adds nothing to Exception beyond a fixed serialVersionUID.
 */
package com.netease.cloudalbum.transfer;

public class TransferException extends Exception {

    private static final long serialVersionUID = -6055391357161829003L;

}
