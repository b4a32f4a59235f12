/*
 * Hands out one process-wide TransferService, a TransferServerManager created on first request
 * under double-checked locking on a volatile field.
 */
package com.netease.cloudalbum.filetransfer;

import com.netease.cloudalbum.filetransfer.server.TransferServerManager;

public final class TransferServiceProvider {
	
	private TransferServiceProvider(){
		
	}
	
	private static volatile TransferService instance;

	public static TransferService getInstance(){
		if(instance == null){			
			synchronized (TransferServiceProvider.class) {
				if(instance == null){
					instance = new TransferServerManager();
				}
			}
		}
		return instance;
	}
}
