/*
 * Authenticates over an ImSocket, then repeatedly waits a growing interval, sends a ping and
 * reports each interval to the PushSession. execute acts on the current phase: PHASE_INIT sends
 * the auth request, PHASE_RETRY sends the token verify request, and any later phase schedules a
 * CheckIntervalTimerTask whose run calls sendEcho. parseCode advances the phase on each response
 * and, once in the timer phases, doubles the interval. Errors, exceptions and cancel all remove
 * any pending timer.
 */
package com.netease.cloudalbum.im.event;

import android.util.Log;

import com.netease.cloudalbum.im.ImSocket;
import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketBuilder;
import com.netease.cloudalbum.im.PushConfigProvider;
import com.netease.cloudalbum.im.TimerManager;
import com.netease.transaction.BaseTransaction;
import com.netease.transaction.CodeTransaction;
import com.netease.transaction.TransactionEngine;
import com.netease.http2.PushSession;
import com.netease.http2.Task;
import com.netease.log.Logger;

public class CheckIntervalTransaction extends CodeTransaction implements
		PushConfigProvider {
	/**
	 * The interval runs 1, 2, 4 and so on. When interval is 512, parseCode reports it and doubles
	 * it to 1024; the next call reports 1024, sees it reach 960, stops the timer and returns 0.
	 */
	private static final int MAX_INTERVAL = 960; // 最大间隔
	PushSession session;
	int interval;
	Task timerTask;
	int phase;
	/**
	 * Created and connected in execute when the constructor received null.
	 */
	ImSocket connection; // 具体执行的动作

	private static final int PHASE_INIT = 0;// 初始化，需要进行校验
	private static final int PHASE_RETRY = 1; // 校验中

	// 流程即为 初始化，较验 --> 安排计时器发送数据 --- >

	private static final int PHASE_TIMER = 2; // 计时中

	protected CheckIntervalTransaction(TransactionEngine aManager,
			int aCommandId, PushSession session, ImSocket connection) {
		super(aManager, aCommandId);
		this.session = session;
		this.interval = 0;
		this.phase = PHASE_INIT;
		this.connection = connection;
	}

	public static BaseTransaction create(TransactionEngine manager,
			PushSession aSession, ImSocket connection) {
		return new CheckIntervalTransaction(manager,
				1004, aSession, connection);
	}

	/**
	 * Clears the field after removal, so repeated calls from error paths are harmless.
	 */
	private void stopTimer() {
		Log.v("CheckIntervalTransaction", "shutdown");
		if (timerTask != null) {
			TimerManager.getInstance().removeTimer(timerTask);
			timerTask = null;
		}
	}

	// 发送回音包
	final void sendEcho() {
		Log.v("CheckIntervalTransaction", "doSendEcho");
		// The task has already fired, so dropping the reference stops a later stopTimer from
		// trying to remove it.
		timerTask = null;
		Packet packet = PacketBuilder.getInstance().buildPingRequest();
		notifyListener(packet);// 回音包
	}

	@Override
	public short checkCode(Object param) {
		Logger.log("CheckIntervalTransaction", "CODE_CHECK_HEART_INTERVAL");
		reportProgress(1003, -1, -1, null);
		Log.v("CheckIntervalTransaction", "onPhaseResponseSuccess");
		session.sendInterval(interval);
		return 0;
	}

	@Override
	public short parseCode(byte[] pData) {
		Log.v("CheckIntervalTransaction", "onPhaseResponseSuccess");
		// Each response in the first two phases only moves to the next phase, so the first timer
		// waits 0 seconds.
		switch (phase) {
		case PHASE_INIT:
		case PHASE_RETRY:
			phase++;
			return 1;
		default:
			// 计时
			session.sendInterval(interval);
			if (interval >= MAX_INTERVAL) {
				stopTimer(); // 超过时间阀值了
				return 0;
			}
			// Zero becomes 1 rather than staying 0 when shifted.
			interval = interval == 0 ? 1 : interval << 1;
			phase++;
			return 1;
		}
	}

	@Override
	public short readStatus(int aStatus, Object param) {
		Log.v("CheckIntervalTransaction", "onPhaseResponseError");
		stopTimer();
		return 0;
	}

	@Override
	public short readErrorCode(int aErrorCode, Object param) {
		return 0;
	}

	@Override
	public void onNetworkError(int aErrorCode, Object param) {
		Log.v("CheckIntervalTransaction", "onError");
		// Only codes -1 to -3 stop the timer; any other code leaves a scheduled ping in place.
		switch (aErrorCode) {
		case -3:
		case -2:
		case -1:
			stopTimer();
			break;
		default:
			break;
		}
		return;
	}

	@Override
	public void execute() {
		if (connection == null) {
			connection = new ImSocket(session.getHost(),
					session.getPort(), getEngine());
			connection.setListener(this);
			connection.connect();
		}
		switch (phase) {
		case PHASE_INIT: {
			Packet packet = PacketBuilder.getInstance().buildAuthRequest(
					session.getAccountName());
			// The auth request's serial is forced to 0 before sending.
			packet.setSerial((short) 0x00);
			notifyListener(packet);
			break;
		}

		case PHASE_RETRY: {
			// 请求校验
			Packet packet = PacketBuilder.getInstance().buildAuthVerifyRequest(
					session.getSessionToken());
			notifyListener(packet);
			break;
		}

		default:
			// 起定时器
			timerTask = new CheckIntervalTimerTask(this);
			// The interval is multiplied by 1000 for the delay, so an interval of 4 gives 4000.
			TimerManager.getInstance().addTaskWithDelay(timerTask,
					interval * 1000);
			break;
		}
	}

	@Override
	public void onException(Exception exception) {
		Log.v("CheckIntervalTransaction", "onTransactException");
		stopTimer();

	}

	@Override
	public void onStatus(int status, Object param) {
	}

	@Override
	protected void notifyListener(Object pRequest) {
		if (connection != null)
			connection.onResult(pRequest, this);
	}

	@Override
	public void process(byte[] data, String source) {
	}

	@Override
	public void cancel() {
		Log.v("CheckIntervalTransaction", "doCancel");
		stopTimer();
		super.cancel();
	}
}
