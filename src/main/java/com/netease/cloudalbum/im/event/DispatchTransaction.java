/*
 * Transaction with command id -1 that, when executed, passes its stored command, parameter and
 * target to its engine's dispatchResult.
 */
package com.netease.cloudalbum.im.event;

import com.netease.transaction.Transaction;
import com.netease.transaction.TransactionEngine;

public class DispatchTransaction extends Transaction {
	Short cmd;
	Object param;
	String target;
	
	public DispatchTransaction(TransactionEngine aManager, Short cmd, Object param, String target) {
		super(aManager, -1);
		this.cmd = cmd;
		this.param = param;
		this.target = target;
	}
	
	@Override
	public void onException(Exception exception) {}

	@Override
	public void execute() {
		getEngine().dispatchResult(cmd, param, target);
	}

}
