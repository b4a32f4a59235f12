/*
 * Advertises this phone and discovers peers over mDNS on the Wi-Fi network using JmDNS. start
 * binds a JmDNS instance to the current Wi-Fi IPv4 address and listens for the album service type.
 * register then publishes this device under a name built from the MAC, the account name and the
 * device type, with model, brand and product as properties, and toDeviceInfo reverses that
 * encoding for peer records. Discovery events go to one settable listener, and a Wi-Fi multicast
 * lock is held while services run.
 */
package com.netease.cloudalbum.filetransfer;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.netease.util.AlbumUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class MdnsServiceManager implements ServiceListener {
	private static final String deviceNameKey = "deviceName";
	private static final String brandNameKey = "brandName";
	private static final String productNameKey = "productName";
	private String macAddress;
	private final String serviceType;
	private JmDNS jmdns;

	private WifiManager.MulticastLock multicastLock;
	private volatile boolean registered;
	private int port;

	private volatile ServiceListener serviceListener;
	private InetAddress localAddress;
	private static volatile MdnsServiceManager instance = null;

	private static final int LIST_TIMEOUT_MS = 3000;

	/**
	 * Lazily creates the shared instance with double-checked locking; the volatile field makes the
	 * fully built object visible to other threads.
	 */
	public static MdnsServiceManager getInstance() {
		if (instance == null) {
			synchronized (MdnsServiceManager.class) {
				if (instance == null) {
					instance = new MdnsServiceManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Parses a peer record whose service name is "mac#user#type". A null record, or a name that
	 * does not split into exactly three parts, yields null. For example, "aa:bb#alice#iphone"
	 * gives mac "aa:bb", user "alice" and type iphone. The first resolved address, if any, becomes
	 * the address to connect to.
	 */
	public static DeviceInfo toDeviceInfo(ServiceInfo sinfo) {
		if (sinfo != null) {
			String[] infos = sinfo.getName().split("#");
			if (infos.length == 3) {

				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setUserName(infos[1]);
				deviceInfo.setMacAddress(infos[0]);

				// An unknown type string leaves the type null, because paserString returns null
				// instead of throwing; the catch handles only unexpected failures.
				try {
					deviceInfo
							.setDeviceType(DeviceType.paserString(infos[2]));
				} catch (Exception e) {
					deviceInfo.setDeviceType(DeviceType.androidphone);
				}

				deviceInfo.setDeviceName(sinfo
						.getPropertyString(deviceNameKey));
				deviceInfo.setBrand(sinfo
						.getPropertyString(brandNameKey));

				deviceInfo.setProduct(sinfo
						.getPropertyString(productNameKey));

				deviceInfo.setServiceInfo(sinfo);

				InetAddress[] arr = sinfo.getInetAddresses();
				if (arr != null && arr.length > 0)
					deviceInfo.setAvailableInetAddress(sinfo
							.getInetAddresses()[0]);

				deviceInfo.setPort(sinfo.getPort());

				return deviceInfo;
			}

		}
		return null;
	}

	/**
	 * All connection state starts empty; register and list do nothing until start has created
	 * JmDNS.
	 */
	public MdnsServiceManager() {
		serviceType = "_NetEaseCloudAlbum._tcp.local.";
		jmdns = null;
		multicastLock = null;
		registered = false;
		serviceListener = null;
		localAddress = null;
	}

	/**
	 * Creates and acquires the lock only when none is held, so later calls do nothing until
	 * releaseMulticastLock clears the field. Android Wi-Fi filters incoming multicast, which mDNS
	 * depends on, unless such a lock is held.
	 */
	private void acquireMulticastLock(Context context) {
		if (multicastLock == null) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) { // 得到一个WifiManager.MulticastLock对象
				WifiInfo info = wifi.getConnectionInfo();
				Log.i(TransferService.TAG, info.toString());
				DhcpInfo dhcp = wifi.getDhcpInfo();
				Log.i(TransferService.TAG, dhcp.toString());
				multicastLock = wifi.createMulticastLock("Bonjour_lock");
				// 设置引用计数为可重入
				if (multicastLock != null) {
					// With reference counting on, each acquire needs its own release; this code
					// acquires once for each lock it creates and releases once.
					multicastLock.setReferenceCounted(true);
					multicastLock.acquire();
				}
			}
		}
	}

	/**
	 * Android reports the Wi-Fi IPv4 address as an int with the first octet in the low byte, so it
	 * is unpacked starting from the least significant byte; e.g. 0x0101A8C0 becomes 192.168.1.1. A
	 * value of zero, meaning no address, or any failure returns null.
	 */
	private InetAddress getLocalAddress(Context context) {
		try {
			int i = ((WifiManager) context.getSystemService("wifi"))
					.getConnectionInfo().getIpAddress();
			if (i != 0)
				return InetAddress.getByAddress(new byte[] { (byte) (i & 0xff),
						(byte) (i >> 8 & 0xff), (byte) (i >> 16 & 0xff),
						(byte) (i >> 24 & 0xff) });
		} catch (Exception e) {
			Log.e(TransferService.TAG, e.toString(), e);
		}
		return null;
	}

	private void releaseMulticastLock() {
		if (multicastLock != null) {
			multicastLock.release();
		}
		// Clearing the field lets the next acquireMulticastLock create a fresh lock.
		multicastLock = null;
	}

	/**
	 * Rebuilds JmDNS only when none exists or the Wi-Fi address has changed, so repeated calls on
	 * the same network cost little. The old instance is stopped first, which also clears
	 * registered, so register must be called again afterwards.
	 */
	public synchronized void start(Context context) {
		InetAddress inetAddress = getLocalAddress(context);
		if (jmdns == null || localAddress == null
				|| !localAddress.equals(inetAddress)) {
			try {
				// 创建JMmDNS 服务
				stop();
				if (inetAddress != null) {
					this.macAddress = ((WifiManager) context
							.getSystemService(Context.WIFI_SERVICE))
							.getConnectionInfo().getMacAddress();
					acquireMulticastLock(context);
					Log.i(TransferService.TAG, inetAddress.toString());
					// The JmDNS host name is derived from the MAC address through AlbumUtils.md5.
					this.jmdns = JmDNS.create(inetAddress,
							AlbumUtils.md5(macAddress));
					// This object is the listener, so JmDNS events pass through the overrides
					// below before they reach serviceListener.
					this.jmdns.addServiceListener(serviceType, this);
					this.localAddress = inetAddress;
					Log.i(TransferService.TAG, "jmdns starting");
				} else {
					Log.i(TransferService.TAG, "get inetAddress null");
				}
			} catch (Exception e) {
				Log.e(TransferService.TAG, "jms error", e);
				// On failure the partial state is torn down and the lock released, leaving jmdns
				// null so that the next start tries again.
				stop();
				releaseMulticastLock();
			}
		}
	}

	/**
	 * Publishes this device once per port; a different port first withdraws all services so that
	 * the new port is registered. The call does nothing until start has succeeded.
	 */
	public synchronized void register(Context context, String userName,
			int registerPort) {
		if (registerPort != port) {
			if (jmdns != null) {
				jmdns.unregisterAllServices();
				registered = false;
			}
		}
		if (jmdns != null && !registered) {
			try {
				acquireMulticastLock(context);
				Map<String, String> props = new HashMap<String, String>();
				props.put(deviceNameKey, android.os.Build.MODEL);
				props.put(brandNameKey, android.os.Build.BRAND);
				props.put(productNameKey, android.os.Build.PRODUCT);
				userName = AlbumUtils.getAccountName(userName);
				if (userName.contains("@")
						&& userName.indexOf(".", userName.indexOf("@")) > 0)
					userName = userName.substring(0,
							userName.indexOf(".", userName.indexOf("@")));
				userName = userName.replaceAll("\\.", "-");
				// toDeviceInfo splits this "mac#user#androidphone" name on '#', so a '#' in the
				// user part would make peers reject the record.
				ServiceInfo serviceInfo = ServiceInfo.create(serviceType,
						macAddress + "#" + userName + "#"
								+ DeviceType.androidphone.name(), registerPort,
						0, 0, props);
				// 注册的服务的类型，名称，端口，权重，优先级等信息
				jmdns.registerService(serviceInfo);
				// port and registered change only after a successful publish, so a failed attempt
				// is retried on the next call.
				port = registerPort;
				registered = true;
			} catch (Exception e) {
				Log.e(TransferService.TAG, "regest error", e);
				releaseMulticastLock();
			}
		}
	}

	public void setMacAddress(String mac) {
		this.macAddress = mac;
	}

	public synchronized void setServiceListener(ServiceListener serviceListener) {
		this.serviceListener = serviceListener;
	}

	/**
	 * Unregisters, then closes JmDNS. Once jmdns is null, repeating the call only repeats the
	 * unregister step, which then has nothing to withdraw.
	 */
	public synchronized void stop() {
		unregister();
		if (jmdns != null) {
			try {
				jmdns.close();
			} catch (IOException e) {
				Log.e(TransferService.TAG, e.toString(), e);
			}
		}

		jmdns = null;

	}

	/**
	 * Keeps the JmDNS instance, so a later register can publish again without calling start.
	 */
	public synchronized void unregister() {
		if (jmdns != null) {
			jmdns.unregisterAllServices();
		}
		registered = false;
		releaseMulticastLock();
	}

	public String getMacAddress2() {
		return macAddress;
	}

	/**
	 * Blocks for up to LIST_TIMEOUT_MS (3 s) while collecting peers of the album service type, and
	 * returns null when no JmDNS exists. Because it is synchronized, start, register and stop wait
	 * until it finishes.
	 */
	public synchronized ServiceInfo[] list() {
		return jmdns != null ? jmdns.list(serviceType, LIST_TIMEOUT_MS) : null;
	}

	// 以下覆写方法实现了ServiceListener

	@Override
	public void serviceAdded(ServiceEvent serviceEvent) {
		// 当在同一网络中一个新的服务被发现时
		Log.v(TransferService.TAG, " on serviceAdded "
				+ serviceEvent.getName() + "  serviceEvent:"
				+ serviceEvent.toString());

		// Events are dropped when no listener is set.
		if (serviceListener != null) {
			serviceListener.serviceAdded(serviceEvent);
		}
	}

	@Override
	public void serviceRemoved(ServiceEvent serviceEvent) {
		// 当在同一网络中一个新的服务从网络上消失
		Log.v(TransferService.TAG, " on serviceRemoved "
				+ serviceEvent.getName() + "  serviceEvent:"
				+ serviceEvent.toString());

		if (serviceListener != null) {
			serviceListener.serviceRemoved(serviceEvent);
		}
	}

	@Override
	public void serviceResolved(ServiceEvent serviceEvent) {
		// 当在同一网络中一个新的服务被确认是有效的时
		Log.v(TransferService.TAG, " on serviceResolved "
				+ serviceEvent.getName() + "  serviceEvent:"
				+ serviceEvent.toString());

		if (serviceListener != null) {
			serviceListener.serviceResolved(serviceEvent);
		}

	}

}
