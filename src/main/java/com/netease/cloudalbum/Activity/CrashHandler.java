/*
 * Process-wide uncaught exception handler kept as one eagerly created instance. init must run
 * first: it stores the context, remembers the previous default handler and installs this one. When
 * a thread dies, the stack trace and each cause are logged with the account name and device info.
 * A feedback request then goes through AlbumService, and the exception is passed on to the
 * previous handler.
 */
package com.netease.cloudalbum.Activity;

import android.content.Context;

import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.service.AlbumService;
import com.netease.cloudalbum.service.ServiceCallbackBase;
import com.netease.cloudalbum.util.ConfigUtils;
import com.netease.log.Logger;
import com.netease.util.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未捕获异常的崩溃日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String LOG_TAG = "CrashHandler";
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static CrashHandler instance = new CrashHandler();
	/**系统默认的UncaughtException处理类 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** 程序的Context对象 */
	Context context;
	/** 标识是否初始化 */
	private boolean initialized = false;

	/**
	 * Set by the first submitFeedback call with sendThis true; every later call returns early.
	 */
	private boolean hasSendFeedBack = false;

	ServiceCallbackBase sendCallback = new CrashLogCallback(this);
	ServiceCallbackBase sendCallbackAlt = new CrashFeedbackCallback(this);

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 处理Exception.
	 * 
	 * @param ex
	 *            the ex
	 * @return true,如果处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			Logger.e(LOG_TAG, "CrashHandler handleException ex is null");
			return false;
		}
		// Logging comes before the feedback request, so the trace is recorded even if submission
		// fails.
		saveCrashInfo(ex);
		submitFeedback(true);
		return true;
	}

	private void saveCrashInfo(Throwable ex) {
		Logger.e(LOG_TAG, "CrashHandler saveCrashInfo2File begin");

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed again as a full trace after the main one.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();

		final String account = AccountDao.getInstance(context).getCurrentAccount();
		// Falls back to "anony" when no account is signed in.
		final String username = StringUtils.isEmpty(account) ? "anony" : account;

		StringBuffer sb = new StringBuffer();
		sb.append(result);
		sb.append("\r\n device: username=" + username + " " + ConfigUtils.getDeviceInfo(context));
		Logger.e(LOG_TAG, sb.toString());
		Logger.e(LOG_TAG, "CrashHandler saveCrashInfo2File end");
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		this.context = context;
		// The previous handler is captured before replacement so uncaughtException can delegate to
		// it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
		initialized = true;
	}

	public void submitFeedback(boolean sendThis) {
		if (!initialized) {
			Logger.e(LOG_TAG, "submitFeedBack not inited and exit! isFromThis="
					+ sendThis);
			return;
		}
		if (hasSendFeedBack) {
			Logger.e(LOG_TAG,
					"submitFeedBack hasSendFeedBack=true and exit! isFromThis="
							+ sendThis);
			return;
		}
		Logger.e(LOG_TAG, "submitFeedBack hasSendFeedBack=" + hasSendFeedBack
				+ " isFromThis=" + sendThis);
		// Calls with sendThis false still submit a request but leave the flag unset.
		if (hasSendFeedBack == false && sendThis) {
			hasSendFeedBack = true;
		}

		// The callback is registered as a listener before the request that reports to it is
		// submitted.
		AlbumService.getInstance().addListener(sendCallback);
		AlbumService.getInstance().submitListenerRequest(sendCallback);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
		// After logging, the previous handler gets the exception so the platform's normal crash
		// handling still runs.
		defaultHandler.uncaughtException(thread, ex);
	}
}
