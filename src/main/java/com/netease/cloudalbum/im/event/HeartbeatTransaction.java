/*
 * Transaction with command id 1003 that, when executed, hands a header-only ping from
 * PacketBuilder to its listener. Its response, error and exception hooks do nothing, and
 * checkResponse is empty.
 */
package com.netease.cloudalbum.im.event;

import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketBuilder;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.TransactionEngine;

public class HeartbeatTransaction extends BaseTransaction {
	protected HeartbeatTransaction(TransactionEngine aEngine, int aCommandId) {
		super(aEngine, aCommandId);
	}

	public static HeartbeatTransaction create(TransactionEngine engine) {
		return new HeartbeatTransaction(engine, 1003);
	}
	
	public void checkResponse(Packet packet){

	}
	
	@Override
	public void handleError(int code, Object param) {

	}

	@Override
	public void onException(Exception exception) {

	}

	@Override
	public void execute() {
		Packet request = PacketBuilder.getInstance().buildPingRequest();
		notifyListener(request);
	}

	@Override
	public void process(byte[] data, String source) {
		
	}
}
