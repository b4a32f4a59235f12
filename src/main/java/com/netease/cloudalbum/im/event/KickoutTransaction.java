/*
 * Transaction with command id 1005 that, when executed, sends the header-only SID_AUTH/CID_SESSION
 * request from buildSessionRequest. Its response, error and exception hooks do nothing.
 */
package com.netease.cloudalbum.im.event;

import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketBuilder;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.TransactionEngine;

public class KickoutTransaction extends BaseTransaction {

	protected KickoutTransaction(TransactionEngine aManager, int aCommandId) {
		super(aManager, aCommandId);
	}

	public static KickoutTransaction create(TransactionEngine aManager) {
		return new KickoutTransaction(aManager, 1005);
	}

	@Override
	public void onException(Exception exception) {
		
	}

	@Override
	public void handleError(int code, Object param) {
		
	}

	@Override
	public void execute() {
		Packet packet = PacketBuilder.getInstance().buildSessionRequest();
		notifyListener(packet);
	}

	@Override
	public void process(byte[] data, String source) {
		
	}
}
