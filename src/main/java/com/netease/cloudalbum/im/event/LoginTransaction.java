/*
 * Sends the heartbeat packet built from the login type given to create, then checks the reply.
 * handleResult runs checkResponse, which reports -1002 as the result on a non-200 header or
 * progress 1002 on success, before passing the reply to the base class.
 */
package com.netease.cloudalbum.im.event;

import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketBuilder;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class LoginTransaction extends BaseTransaction {
	private int loginType;
	protected LoginTransaction(TransactionEngine engine, int commandId) {
		super(engine, commandId);
	}

	public static LoginTransaction create(TransactionEngine engine,int logType) {
		LoginTransaction t= new LoginTransaction(engine, 1002);
		t.loginType = logType;
		return t;
	}
	/**
	 * The packet must be non-null because its header is read directly.
	 */
	public void checkResponse(Packet packet){
		if(packet.getHeader().result!=PacketBuilder.RESULT_200){
			Logger.log("LoginTransaction", "response fail");
			reportResult(-1002, -1, -1, null);
		}else{
			reportProgress(1002, -1, -1, null);
		}
	}
	
	
	@Override
	public void handleError(int code, Object param) {
		
	}

	@Override
	public void onException(Exception exception) {
		
	}
	
	@Override
	public void handleResult(Object pRequest, String pData) {
		// The cast means handleResult expects a Packet as the request object.
		checkResponse((Packet)pRequest);
		super.handleResult(pRequest, pData);
	}

	@Override
	public void execute() {
		Packet request = PacketBuilder.getInstance().buildHeartBeat(loginType);
		notifyListener(request);
	}

	@Override
	public void process(byte[] data, String source) {
		
	}
}
