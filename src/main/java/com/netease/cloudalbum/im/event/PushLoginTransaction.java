/*
 * Logs in through three sequential requests: auth with the account, verify with the token, and
 * link with the five device arguments. execute sends the request for the current phase.
 * checkResponse, reached through checkCode with a Packet or parseCode with raw bytes, moves to the
 * next phase and returns 1 on a RESULT_200 reply. A successful link reply reports progress 1001
 * and returns 0. A RESULT_202 reply reports -1005, any other failure reports -1001, and the phase
 * does not change.
 */
package com.netease.cloudalbum.im.event;

import android.util.Log;

import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketBuilder;
import com.netease.transaction.CodeTransaction;
import com.netease.transaction.TransactionEngine;
import com.netease.log.Logger;

public class PushLoginTransaction extends CodeTransaction {
	
	private static final int PHASE_AUTH = 0;
	private static final int PHASE_VERIFY = 1;
	private static final int PHASE_LINK = 2;
    /**
     * linkArg1 to linkArg5 go to buildLinkRequest in order as osName, osVersion, imei, appName and
     * deviceModel.
     */
    private String account, token,linkArg1, linkArg2, linkArg3, linkArg4,linkArg5;
	private int phase = PHASE_AUTH;
	
	protected PushLoginTransaction(TransactionEngine aManager, int aCommandId) {
		super(aManager, aCommandId);
	}

	public static PushLoginTransaction create(TransactionEngine aManager, String rtAccount,String token,
			String linkAuth1,String linkAuth2,String linkAuth3,String linkAuth4,String linkAuth5) {
		PushLoginTransaction ret = new PushLoginTransaction(aManager, 1001);
		ret.account = rtAccount;
		ret.token = token;
		ret.linkArg1 = linkAuth1;
		ret.linkArg2 = linkAuth2;
		ret.linkArg3 = linkAuth3;
		ret.linkArg4 = linkAuth4;
		ret.linkArg5 = linkAuth5;
		return ret;
	}
	
	/**
	 * The phase stays within 0 to 2, because success in PHASE_LINK reports instead of
	 * incrementing.
	 */
	public short checkResponse(Packet packet){
		if(packet.getHeader().result != PacketBuilder.RESULT_200){
			if(packet.getHeader().result==PacketBuilder.RESULT_202){
				Logger.log("LoginTransaction", phase + " response fail");
				reportResult(-1005, -1, -1, null);
			}else{
				Logger.log("LoginTransaction", phase + " response fail");
				reportResult(-1001, -1, -1, null);
			}
		}else{
			System.out.println("onPhaseResponseSuccess "+phase);
			if(phase==PHASE_LINK){
				Logger.log("LoginTransaction", "CODE_LOGIN_SUCCESS");
				reportProgress(1001, -1, -1, null);
			}else{
				phase++;
				return 1;
			}
		}
		return 0;
	}
	
	public void onPacket(Packet pck) {}
	
	@Override
	public short checkCode(Object param) {
		return checkResponse((Packet)param);
	}
	
	@Override
	public short parseCode(byte[] pData) {
		// Parses the raw bytes first, so both entry points share the same phase logic.
		return checkResponse(Packet.parse(pData));
	}

	@Override
	public short readStatus(int aStatus, Object param) {return 0;}

	@Override
	public short readErrorCode(int aErrorCode, Object param) {return 0;}

	@Override
	public void onException(Exception exception) {}

	@Override
	public void execute() {
		Packet  packet = null;
		switch(phase){
			case PHASE_AUTH:{
				Log.v("PushLogin","开始发送");
				packet =PacketBuilder.getInstance().buildAuthRequest(account);
				notifyListener(packet);
				break;
			}
			case PHASE_VERIFY:{
				Log.v("the mToken is ","<hidden>");
				// A null token makes buildAuthVerifyRequest return null, and that null is passed
				// on to the listener.
				packet = PacketBuilder.getInstance().buildAuthVerifyRequest(token);
				notifyListener(packet);
				break;
			}
			case PHASE_LINK:{
				packet = PacketBuilder.getInstance().buildLinkRequest(linkArg1, linkArg2, linkArg3, linkArg4, linkArg5);
				notifyListener(packet);
				break;
			}
		}
	}

	@Override
	public void process(byte[] data, String source) {
	}


	
}
