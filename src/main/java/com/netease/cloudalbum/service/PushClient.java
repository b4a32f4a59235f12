/*
 * Singleton client that keeps a socket session to a push server alive and turns server pushes into
 * status notifications. Commands such as connect, login, logout and echo are submitted as
 * transactions to the inherited engine. Because submit makes this object their callback, outcomes
 * come back to onProgress, onResult and onNetworkError, which chain the next step or reconnect.
 * Incoming packets go through handlePacket first, and only unclaimed ones reach the engine. A
 * heartbeat timer, restarted by server traffic, sends an echo after one silent period and rebuilds
 * the session after a second.
 */
package com.netease.cloudalbum.service;

import android.util.Log;

import com.netease.cloudalbum.app.AlbumApp;
import com.netease.cloudalbum.db.AccountDao;
import com.netease.cloudalbum.im.ImSocket;
import com.netease.cloudalbum.im.Packet;
import com.netease.cloudalbum.im.PacketBuilder;
import com.netease.cloudalbum.im.PacketHeader;
import com.netease.cloudalbum.im.PushConfigProvider;
import com.netease.cloudalbum.im.TimerManager;
import com.netease.cloudalbum.im.event.CheckIntervalTransaction;
import com.netease.cloudalbum.im.event.DisconnectTransaction;
import com.netease.cloudalbum.im.event.HeartbeatTransaction;
import com.netease.cloudalbum.im.event.KickoutTransaction;
import com.netease.cloudalbum.im.event.LoginTransaction;
import com.netease.cloudalbum.im.event.NetConnectTransaction;
import com.netease.cloudalbum.im.event.PushLoginTransaction;
import com.netease.cloudalbum.model.LabelCount;
import com.netease.cloudalbum.update.UpdateHelper;
import com.netease.transaction.Transaction;
import com.netease.transaction.TransactionCallback;
import com.netease.transaction.TransactionEngine;
import com.netease.http2.PushSession;
import com.netease.http2.Task;
import com.netease.log.Logger;
import com.netease.util.AlbumUtils;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class PushClient extends TransactionEngine implements TransactionCallback,
        PushSession, PushConfigProvider {
    protected static final int DEFAULT_HEARTBEAT_INTERVAL = 120;

    protected static final int MAX_RETRY_INTERVAL = 960;

    private static PushClient instance;

    public static final int ERROR_NO_SERVER = -1000;

    private final String defaultHost = "push.service.example";

    private final int defaultPort = 1497;

    /**
     * Socket the engine sends through; the constructor and setServer register it and the engine as
     * each other's listeners.
     */
    ImSocket connection;

    boolean ready;

    /**
     * Wall-clock time in milliseconds of the last heartbeat timer restart.
     */
    long lastHeartbeatTime;

    /**
     * Set when the login step reports type 1001; cleared by reconnectAndLogin and reset. While it
     * is set and the account is unchanged, refreshLogin leaves the session alone.
     */
    boolean loginPending;

    /**
     * Account the current session was opened for; null means no session yet, which sends
     * refreshLogin down its first-login path.
     */
    String account;

    /**
     * Seconds before the echo timer first fires.
     */
    int echoPeriodSeconds = DEFAULT_HEARTBEAT_INTERVAL;

    /**
     * Repeat period in seconds of the echo timer started when type 1003 is reported.
     */
    int checkIntervalSeconds = 300;

    /**
     * Receives pushed messages as onProgress with type 0 and errors as onResult.
     */
    TransactionCallback statusListener;

    private String host;

    private int port;

    /**
     * True from a timeout that sent an echo until startHeartbeat runs again; a second timeout
     * while it is set rebuilds the session.
     */
    boolean echoPending;

    /**
     * Seconds allowed between heartbeats; the timer adds 20 more. An interval packet from the
     * server replaces it.
     */
    int heartbeatIntervalSeconds;

    HeartbeatTask heartbeatTask;

    Task echoTask;

    ServiceCallbackBase serverListener;

    /**
     * LabelCount entries, label used as host and count as port, stored by ServerListHandler; null
     * until that reply arrives.
     */
    List serverList = null;

    /**
     * Position of the next server entry to try; entries before it have already been used or
     * skipped.
     */
    private int serverIndex = 0;

    private PushClient() {
        super();
        serverListener = new ServerListHandler(this);
        host = defaultHost;
        port = defaultPort;
        heartbeatIntervalSeconds = DEFAULT_HEARTBEAT_INTERVAL;
        // The socket starts on the default address until setServer or a server-list entry changes
        // it.
        connection = new ImSocket(getHost(), getPort(), this);
        connection.setListener(this);
        setListener(connection);
    }

    public static synchronized PushClient getInstance() {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    private void deliverMessage(String msg) {
        notifyStatusListener(0, msg);
        System.out.println(msg);
    }

    /**
     * Any running echo timer is removed before the new one is applied. With the defaults the first
     * echo comes after 120000 ms and then repeats every 300000 ms.
     */
    private void scheduleEchoTimer(int period) {
        if (echoTask != null) {
            TimerManager.getInstance().removeTimer(echoTask);
            TimerManager.getInstance().applyAlarm(echoTask, echoPeriodSeconds * 1000,
                    period * 1000);
        } else {
            echoTask = new EchoTask(this);
            TimerManager.getInstance().applyAlarm(echoTask, echoPeriodSeconds * 1000,
                    period * 1000);
        }
    }

    /**
     * With no list yet, this requests one and lets ServerListHandler call back here. Otherwise an
     * entry equal to the socket's current host and port is skipped by recursing. The first
     * different entry becomes the socket's address and a connect is submitted, and an exhausted
     * list reports ERROR_NO_SERVER. Example: list [A, B] while on A; entry 0 matches and is
     * skipped, B is set and the index becomes 2, so the next call finds nothing left.
     */
    final void connectToNextServer() {
        if (connection != null) {
            if (serverList == null) {
                AlbumService.getInstance().addListener(serverListener);
                AlbumService.getInstance().submitServerListRequest();
            } else {
                if (serverIndex < serverList.size()) {
                    if (((LabelCount) serverList.get(serverIndex)).getLabel().equals(
                            connection.getHost())
                            && ((LabelCount) serverList.get(serverIndex)).getCount() == connection
                                    .getPort()) {
                        serverIndex++;
                        connectToNextServer();
                    } else {
                        connection.setHost(((LabelCount) serverList.get(serverIndex)).getLabel());
                        connection.setPort(((LabelCount) serverList.get(serverIndex)).getCount());
                        serverIndex++;
                        sendConnect();
                    }
                } else {
                    notifyError(ERROR_NO_SERVER, null);
                }
            }
        }
    }

    /**
     * Submits a LoginTransaction built with the given value as its type.
     */
    public void sendMessageOfType(int msgType) {
        submit(LoginTransaction.create(this, msgType));
    }

    /**
     * Type 1001 sets loginPending and submits the check-interval request; type 1003 restarts the
     * echo timer with checkIntervalSeconds; other types are ignored.
     */
    @Override
    public void onProgress(int type, int code, int flowid, Object data) {
        switch (type) {
            case 1001:
                loginPending = true;
                sendCheckInterval();
                break;
            case 1003:
                scheduleEchoTimer(checkIntervalSeconds);
                break;
            default:
                break;
        }

    }

    @Override
    public void onStatus(int type, Object data) {
    }

    @Override
    public void submit(Transaction t) {
        // Each transaction submitted here reports back to this client, replacing any callback it
        // carried.
        t.setCallback(this);
        super.submit(t);
    }

    public void setStatusListener(TransactionCallback listener) {
        statusListener = listener;

    }

    /**
     * Packets that handlePacket claims stop here; the rest go to dispatchResponse as raw bytes.
     */
    public void dispatchPacket(Short reqId, Object reqPkt, String lid) throws EOFException {
        Packet rspPkt = (Packet) reqPkt;
        if (!handlePacket(rspPkt)) {
            super.dispatchResponse(reqId, rspPkt.getBytes(), null);
        }
    }

    /**
     * Stores the address and points the socket at it, creating and linking a new socket if there
     * is none.
     */
    public void setServer(String ip, int port) {
        this.host = ip;
        this.port = port;
        if (connection != null) {
            connection.setHost(ip);
            connection.setPort(port);
        } else {
            connection = new ImSocket(getHost(), getPort(), this);
            connection.setListener(this);
            setListener(connection);
        }
    }

    /**
     * Returns true only when the packet is consumed here: sid 1 with cid 2, or a sid 12 cid 2
     * response wrapping a sid 100 cid 1 push whose text parses. The heartbeat timer is restarted
     * for sid 1 with cid 2, 3 or 4, for a wrapped response that fails to parse, and for a
     * delivered push.
     */
    protected boolean handlePacket(Packet p) {
        boolean intercepted = true;
        PacketHeader header = p.getHeader();

        if (header.sid == 1) {
            switch (header.cid) {
                case 2:
                    startHeartbeat();
                    return intercepted;
                case 3:
                    try {
                        int i = PacketBuilder.getInstance()
                                .parseLinkHeartBeatInterval(p);
                        // The parsed interval replaces the old one before the timer restarts, and
                        // an EOF keeps the old value. This packet still returns false, so the
                        // engine sees it too.
                        heartbeatIntervalSeconds = i;
                    } catch (EOFException e) {
                        Logger.warn("Interval EOF", e.getMessage());
                    }
                    startHeartbeat();
                    return false;
                case 4:
                    startHeartbeat();
                    break;
                default:
                    break;
            }
            intercepted = false;
        } else if (header.sid == 12 && header.cid == 2) {
            Packet pkt = PacketBuilder.getInstance().parseResponse(p);
            if (pkt == null) {
                // A response that does not parse still counts as traffic: the heartbeat restarts
                // and the packet is passed on.
                startHeartbeat();
                return false;
            }

            header = pkt.getHeader();
            if (header.sid == 100 && header.cid == 1) {
                try {
                    String text = PacketBuilder.getInstance().parseGenPush(pkt);
                    if (text != null) {
                        deliverMessage(text);
                        startHeartbeat();
                        return true;
                    }
                } catch (EOFException e) {
                    Logger.error("Parse Push", e.toString());
                } catch (UnsupportedEncodingException e) {
                    Logger.error("Parse Push", e.toString());
                }
                // A push with no text or a parse error is passed on without restarting the
                // heartbeat.
                return false;
            }
            intercepted = false;
        } else {
            intercepted = false;
        }
        return intercepted;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void sendInterval(int interval) {
        // Provider hook that passes the interval on as the LoginTransaction type.
        sendMessageOfType(interval);
    }

    @Override
    public void onResult(int id, int errCode, int retry, Object data) {
        // -1005 retries through AlbumService and reconnects only when doReLogin2 returns true.
        // -1004 moves on to the next server, -1001 reconnects, and other ids are ignored.
        switch (id) {
            case -1005:
                Log.v("PushService", "ReLogin");
                if (AlbumService.getInstance().doReLogin2()) {
                    reconnectAndLogin();
                }
                break;
            case -1004:
                System.out.println("net invalid");
                connectToNextServer();
                break;
            case -1001:
                System.out.println("login fail");
                reconnectAndLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(int id, Object data) {
        // Network errors -1, -2 and -3 each rebuild the session with a fresh connect and login.
        switch (id) {
            case -3:
            case -2:
            case -1:
                System.out.println("net error");
                reconnectAndLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void dispatchResult(Short reqId, Object reqPkt, String lid) {
        Packet rspPkt = (Packet) reqPkt;
        // Same interception as dispatchPacket, but an unclaimed packet goes to dispatchResult as
        // the packet object.
        if (!handlePacket(rspPkt)) {
            super.dispatchResult(reqId, reqPkt, null);
        }
    }

    @Override
    public int getPort() {
        return port;
    }

    public void notifyStatusListener(int type, Object data) {
        if (statusListener != null) {
            statusListener.onProgress(type, 0, 0, data);
        }
    }

    /**
     * Does nothing without a current account that is logged in. The first call connects and logs
     * in. For the same account, a set loginPending leaves the session alone; otherwise it is
     * closed and reopened. A new account is logged out over the old session before the close,
     * connect and login, all submitted in the order written.
     */
    public void refreshLogin() {
        String newAcc = AccountDao.getInstance(AlbumApp.getInstance()).getCurrentAccount();
        if (newAcc == null || newAcc.equals("")
                || !AccountDao.getInstance(AlbumApp.getInstance()).isLoggedIn()) {
            return;
        }
        if (account == null) {
            account = newAcc;
            sendConnect();
            sendLogin();
            return;
        }

        if (account.equals(newAcc)) {
            if (loginPending) {
                return;
            }

            cancelAll();
            sendCloseConnect();
            sendConnect();
            sendLogin();
        } else {
            account = newAcc;
            cancelAll();
            sendLogout();
            sendCloseConnect();
            sendConnect();
            sendLogin();
        }
    }

    public void notifyError(int errCode, Object data) {
        if (statusListener != null) {
            statusListener.onResult(errCode, 0, 0, data);
        }
    }

    public void reset() {
        cancelAll();
        stopHeartbeat();
        if (echoTask != null) {
            TimerManager.getInstance().removeTimer(echoTask);
        }
        sendLogout();
        sendCloseConnect();
        // Clearing account and loginPending makes the next refreshLogin take the first-login path.
        account = null;
        loginPending = false;
    }

    // // Command Function
    public void sendConnect() {
        submit(NetConnectTransaction.create(this, connection));
    }

    public void sendCloseConnect() {
        System.out.println("---------------doCloseConnect----------------");
        submit(DisconnectTransaction.create(this, connection));
    }

    public void sendLogin() {
        System.out.println("---------------do Login----------------");
        // Account and token are read fresh at call time, not taken from the account field.
        String account = AccountDao.getInstance(AlbumApp.getInstance()).getCurrentAccount();
        String sessionToken = AlbumService.getInstance().getToken();
        submit(PushLoginTransaction.create(this,
                AlbumUtils.getAccountName(account), sessionToken,
                UpdateHelper.getOsName(), UpdateHelper.getOsVersion(),
                UpdateHelper.getImeiFromApp(), UpdateHelper.getAppName(),
                UpdateHelper.getDeviceModel()));
    }

    public void sendLogout() {
        System.out.println("<!------dlLogout------>");
        submit(KickoutTransaction.create(this));
    }

    public void sendCheckInterval() {
        System.out.println("<!------doCheckInterval------>");
        submit(CheckIntervalTransaction.create(this, this, connection));
    }

    public void sendEcho() {
        Log.v("PushService", "doSendEcho");
        submit(HeartbeatTransaction.create(this));
    }

    /**
     * Any running heartbeat timer is replaced. The delay and period are the interval plus 20 s, so
     * the default 120 s gives a firing every 140000 ms. Clearing echoPending here makes traffic
     * that restarts the timer count as the answer to a pending echo.
     */
    protected void startHeartbeat() {
        if (heartbeatTask != null) {
            TimerManager.getInstance().removeTimer(heartbeatTask);
            heartbeatTask = null;
        }
        Log.v("PushService_onIncomingPrimitive", "mHeartBeatInterval = "
                + heartbeatIntervalSeconds);
        heartbeatTask = new HeartbeatTask(this);
        TimerManager.getInstance().applyAlarm(heartbeatTask,
                (heartbeatIntervalSeconds * 1000) + 20 * 1000,
                (heartbeatIntervalSeconds * 1000) + 20 * 1000);
        lastHeartbeatTime = System.currentTimeMillis();
        echoPending = false;
    }

    protected void stopHeartbeat() {
        if (heartbeatTask != null) {
            TimerManager.getInstance().removeTimer(heartbeatTask);
            heartbeatTask = null;
        }
    }

    /**
     * The first silent period sends an echo and marks it pending. If the next firing finds it
     * still pending, the timer stops and the session is rebuilt.
     */
    protected void onHeartbeatTimeout() {
        Log.v("PushService", "timeUp");
        if (echoPending) {
            stopHeartbeat();
            System.out.println("time up");
            reconnectAndLogin();
        } else {
            sendEcho();
            echoPending = true;
        }
    }

    String accountName() {
        return AlbumUtils.getAccountName(AccountDao.getInstance(AlbumApp.getInstance())
                .getCurrentAccount());
    }

    @Override
    public String getSessionToken() {
        return AlbumService.getInstance().getToken();
    }

    public void reconnectAndLogin() {
        Logger.info("PushService", "doReconnectAndLogin");
        // loginPending is cleared and queued transactions are cancelled before close, connect and
        // login are submitted in that order.
        loginPending = false;
        cancelAll();
        sendCloseConnect();
        sendConnect();
        sendLogin();
    }

    @Override
    public String getAccountName() {
        return accountName();
    }

}
