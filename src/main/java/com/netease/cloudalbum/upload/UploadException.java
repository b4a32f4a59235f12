/*
 * Checked exception that pairs an upload error code with its cause; the code is fixed at
 * construction and read back through getErrorCode.
 */
package com.netease.cloudalbum.upload;

public class UploadException extends Exception {


	private static final long serialVersionUID = -99316470426166501L;

	private final int errorCode;
	
	public UploadException(int errorCode, Throwable cause) {
		super(cause);
		this.errorCode = errorCode;
	}
	
	public int getErrorCode(){
		return errorCode;
	}
	

}
