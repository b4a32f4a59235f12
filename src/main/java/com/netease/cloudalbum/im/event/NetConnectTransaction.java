/*
 * Tries to connect its ImSocket up to MAX_ATTEMPTS times and reports result -1004 when every
 * attempt fails. Between failed attempts it calls TimerManager.setDelay with RETRY_DELAY_MS up to
 * MAX_RETRIES times, and stops early if cancelled.
 */
package com.netease.cloudalbum.im.event;

import android.util.Log;

import com.netease.cloudalbum.im.ImSocket;
import com.netease.cloudalbum.im.TimerManager;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.TransactionEngine;

public class NetConnectTransaction extends BaseTransaction {

	 private  static  final long  RETRY_DELAY_MS    = 5000;
	 private  static  final int  MAX_RETRIES      = 12;
	 private  static  final long  MAX_ATTEMPTS      = 3;
	
	
	private int attempts = 0;
	private int retries = 0;
	ImSocket connection;
	
	protected NetConnectTransaction(TransactionEngine aEngine,int aCommandId){
		super(aEngine,aCommandId);
	}

	public static NetConnectTransaction create(TransactionEngine aEngine,
			ImSocket connection) {
		NetConnectTransaction trans = new NetConnectTransaction(aEngine,
				1006);
		trans.connection = connection;
		return trans;
	}
	@Override
	public void process(byte[] aResponse,String aKey){
		
	}

	@Override
	public void handleError(int aErrorCode,Object param){
		
	}

	@Override
	public void onException(Exception aException){
		
	}

	
	@Override
	public void execute(){
		Log.v("NetConnectTransaction", "开始连接服务器");
		// The attempt limit is checked before connect, so connect runs at most three times; three
		// failures leave attempts at 3.
		while (!isCancelled() && attempts < MAX_ATTEMPTS && !connection.connect())
		{
			attempts++;
			while (!isCancelled() && retries < MAX_RETRIES)
			{
				TimerManager.getInstance().setDelay(RETRY_DELAY_MS);
				retries++;
			}
			// Resets the count so each failed attempt gets the full set of delay calls.
			retries = 0;
		}

		// Cancelling before the third failure leaves attempts below 3, so no failure is reported.
		if (attempts == MAX_ATTEMPTS)
		{
			reportResult(-1004, 0, 0, null);
		}

	}

}
