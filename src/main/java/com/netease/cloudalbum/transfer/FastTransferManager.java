/*
 * Holds the single shared state of LAN file transfer: the mDNS discovery manager, the transfer
 * server, the active TransferTask, and the TransferSession built from the first incoming
 * connector. startSession runs first, recording the Wi-Fi MAC address and user name and starting
 * mDNS. startService then connects the server and registers its port, and openSession may run only
 * after that, because it reads the server's client count. Teardown steps are queued in closeables
 * and run in order by closeAll. CommandDispatcher feeds connectors to initConnection, and
 * dispatchEvent chooses which handler CommandDispatcher delegates to.
 */
package com.netease.cloudalbum.transfer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.netease.cloudalbum.filetransfer.DeviceInfo;
import com.netease.cloudalbum.filetransfer.MdnsServiceManager;
import com.netease.cloudalbum.filetransfer.TransferService;
import com.netease.cloudalbum.filetransfer.TransferServiceProvider;
import com.netease.cloudalbum.filetransfer.connection.ServerConnector;
import com.netease.http.util.ArrayUtils;

import java.io.Closeable;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.jmdns.ServiceInfo;

/**
 * 文件传输管理器
 */
public class FastTransferManager {
    private static final String TAG = "FastTransferManager";
    
    /**
     * Raw list of Closeable teardown steps, used under the FastTransferManager class lock by
     * startSession, startService and closeAll; closeAll runs them in the order they were added.
     */
    private static List closeables = new ArrayList();
    static final FastTransferManager INSTANCE = new FastTransferManager();
    
    final MdnsServiceManager service = MdnsServiceManager.getInstance();
    volatile TransferTask currentSession = null;
    /**
     * tryAcquireSession does not wait for this lock. ReentrantLock.unlock throws
     * IllegalMonitorStateException when called from a thread that does not hold the lock, so
     * releaseSession must follow a successful tryAcquireSession on the same thread.
     */
    private final ReentrantLock sessionLock = new ReentrantLock();
    
    /**
     * false from startSession until a ManagerCloser runs.
     */
    volatile boolean isIdle = true;
    
    /**
     * 接收开始时间
     */
	static long receiveStartTime = -1;
	/**
	 * 传送开始时间
	 */
	static long sessionStartTime = -1;
    
	/**
	 * Mac地址
	 */
    private String macAddress;
    /**
     * 传送服务
     */
    private TransferService transferServer;
    
    /**
     * Set once by initConnection from the first incoming connector, and set back to null by
     * TransferSession.release.
     */
    TransferSession currentConnection = null; 
    /**
     * 传输handler适配登录用户名用
     */
    private String userName;
    
    /**
     * 获取接收开始时间
     */
    public static long getReceiveStartTime() {
        return receiveStartTime;
    }
    
    private FastTransferManager() {
        super();
    }
    
    public static synchronized FastTransferManager startSession(Context context, String userName) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo conn = wifiManager.getConnectionInfo();
        INSTANCE.macAddress =  conn.getMacAddress(); 
      
        INSTANCE.userName = userName;
        
        INSTANCE.service.start(context);
        INSTANCE.isIdle = false;
        // Each call queues another ManagerCloser, so two startSession calls before closeAll make
        // closeAll run the teardown twice.
        closeables.add(new ManagerCloser());
        return INSTANCE;
    }
    
    public static long getSessionStartTime() {
        return sessionStartTime;
    }
    
 

    public static FastTransferManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Current session, just reasonable for current.
     * 
     * @return
     */
    public static TransferTask getCurrentSession() {
    	TransferTask currentSession = null;
    	FastTransferManager manager = getInstance();
        if (manager != null) {
        	currentSession = manager.currentSession;
        } else {
        	Log.w(TAG, "CurrentManager is null");
        }
        return currentSession;
    }

    
    /**
     * cancel current service.
     */
    public static synchronized void closeAll() {
        // A failing close is logged and the loop moves on, so one bad entry does not stop the
        // rest. Clearing the list afterwards means each registered step runs at most once.
        for (Object cl : closeables) {
            try {
                Closeable closeable = (Closeable)cl;
                closeable.close();
            } catch (Exception e) {
                Log.w(TAG, "close exception", e);
            }
        }
        
        closeables.clear();
    }
    
    
    /**
     * 取得文件传输Connection
     * @return
     */
    public static TransferSession getCurrentConnection() {
    	return getInstance().currentConnection;
    }
    

    /**
     * open specify device to transfer data.
     * @param deviceInfo
     * @return
     * @throws TransferSessionException
     */
    public TransferTask openSession(DeviceInfo deviceInfo) throws TransferSessionException {
    	
    	// Any previous task is stopped before the receiving-clients check, so it is stopped even when this call
    	// then throws. transferServer stays null until startService runs.
    	if (currentSession != null) {
    		currentSession.stop();
    	}
    	
      	// While any client is connected to the server, opening fails with
      	// TransferSessionException(2); a task is created only when the count is 0 or less.
      	if (transferServer.getClientCount() > 0) {
            throw new TransferSessionException(2);
        }
    	// The new task replaces currentSession and gets the MAC address and user name recorded by
    	// startSession.
    	currentSession = new TransferTask(deviceInfo, macAddress, this, userName);
		return currentSession;
		
    }
    
    /**
     * add device which support file transfer in same LAN. The event will notify call back.
     * @param deviceListener
     */
    public void addDeviceListener(DeviceListener deviceListener) {
        service.setServiceListener(new DeviceDiscoveryListener(this, deviceListener));
    }
    
    /**
     * notify event by hand.
     * @param fileTransferHandler
     */
    public void dispatchEvent(FileTransferHandler fileTransferHandler) {
        // With a live connection, the handler reaches CommandDispatcher through
        // TransferSession.notifyEvent, which wraps it in LocalAlbumItemCallback; without one it is
        // installed directly. Either way, setDelegate also wraps it in ReceiveTimingHandler.
        if (currentConnection != null) {
            currentConnection.notifyEvent(fileTransferHandler);
            return;
        }
        
        CommandDispatcher.INSTANCE.setDelegate(fileTransferHandler);
    }
    
    void initConnection(ServerConnector serverConnector) {
        // Only the first connector is kept; later commands reuse that session until release sets
        // the field back to null.
        if (currentConnection == null) {
            currentConnection = new TransferSession(this, serverConnector);
        }
    }
    

    /**
     * 启动传输 注册DNS服务，发现同一网络下相应的DNS
     * @param context app上下文
     * @param userName 登录用户名
     */
    public void startService(Context context, String userName) {
    	TransferService newServer = TransferServiceProvider.getInstance();
    	
        // Connect and register errors are only logged; the server is still queued for closing and
        // stored in transferServer, so stopServer and closeAll still reach it.
        try {
            newServer.connect(InetAddress.getLocalHost());
            int port = newServer.getPort();
            service.register(context, userName, port);
        } catch (Exception e) {
            Log.e(TAG, "startService error", e);
        }
        

        // Locks the class because closeables is shared with the static synchronized methods.
        synchronized (FastTransferManager.class) {
            closeables.add(new TransferServerCloser(this, newServer));
        }
        
        transferServer = newServer;
    }
    
    /**
     * 尝试获取session锁
     * @return boolean
     */
    public boolean tryAcquireSession() {
    	return sessionLock.tryLock();
    }

    /**
     * 释放session锁
     */
    public void releaseSession() {
    	sessionLock.unlock();
    }
    
    /**
     * 是否空闲或已没有待关闭的服务
     * @return boolean
     */
    public boolean isSessionIdle() {
    	// true once a ManagerCloser has run, or whenever no teardown step is queued, for example
    	// after closeAll.
    	return  isIdle || closeables.isEmpty(); 
    }
    
    /**
     * 停止传输服务
     */
    public void stopServer() {
    	if (transferServer != null) {
    		transferServer.cancel();
    	}
    }
    
    
    /**
     * 列出发现的同一网络下传输设备
     * @return
     */
    public List getDiscoveredDevices() {
        ServiceInfo [] infos = service.list();
        List deviceInfos = null;
        // Services without host addresses are skipped, and so is any service whose MAC matches
        // this device. Example: three listed services, one with no addresses and one carrying this
        // device's MAC, yield a list of one. When nothing is listed, the result is
        // Collections.emptyList(), which rejects add.
        if (ArrayUtils.isNotEmpty(infos)) {
            deviceInfos = new ArrayList(infos.length);
            for (ServiceInfo info : infos) {
                if (ArrayUtils.isNotEmpty(info.getHostAddresses())) {
                    DeviceInfo deviceInfo = MdnsServiceManager.toDeviceInfo(info);
                    if (! macAddress.equals(deviceInfo.getMacAddress())) {
                        deviceInfos.add(deviceInfo);
                    }
                }
            }
        } else {
            deviceInfos = Collections.emptyList();
        }
        
        return deviceInfos;
    }
    
    
    /**
     * 取得当前session
     * @return TransferTask
     */
    public TransferTask getActiveSession() {
    	return currentSession;
    }
    
    
    /**
     * 取得初始化Manager时指定的LoginUserName
     * @return userName
     */
    public String getUserName() {
    	return userName;
    }
    
    
    /**
     * 停止DNS服务
     */
    public void stopDiscovery() {
    	// Only unregisters this device's service; ManagerCloser also stops the mDNS manager.
    	service.unregister();
    }
    
    /**
     * 获取TransferSession
     * @return TransferSession
     */
    public TransferSession getConnection() {
        return currentConnection;
    }
    
    @Override
    public String toString() {
        return "FastTransferManager [instance=" + service + ", currentSession=" + currentSession + ", macAddress="
                + macAddress + ", transferServer=" + transferServer + ", userName=" + userName + "]";
    }
    
    
}
