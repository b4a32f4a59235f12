/*
 * Transaction with command id 1007 that calls onFinish on its ImSocket when executed; the other
 * hooks do nothing.
 */
package com.netease.cloudalbum.im.event;

import com.netease.cloudalbum.im.ImSocket;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.TransactionEngine;

public class DisconnectTransaction extends BaseTransaction {
	ImSocket connection;

	protected DisconnectTransaction(TransactionEngine aEngine, int aCommandId) {
		super(aEngine, aCommandId);
	}

	/**
	 * The socket must not be null, because execute calls it without a check.
	 */
	public static DisconnectTransaction create(TransactionEngine aEngine, ImSocket connection) {
		DisconnectTransaction trans = new DisconnectTransaction(aEngine,
				1007);
		trans.connection = connection;
		return trans;
	}

	@Override
	public void execute() {
		connection.onFinish();
	}

	@Override
	public void process(byte[] data, String source) {

	}

	@Override
	public void handleError(int code, Object param) {

	}

	@Override
	public void onException(Exception exception) {

	}
}
