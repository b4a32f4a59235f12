/*
 * Turns jmDNS service events into DeviceListener callbacks. Added and resolved events both report
 * onDeviceFound, and removed events report onDeviceLost, each after
 * MdnsServiceManager.toDeviceInfo converts the ServiceInfo. Events that carry no ServiceInfo are
 * only logged.
 */
package com.netease.cloudalbum.transfer;

import android.util.Log;

import com.netease.cloudalbum.filetransfer.MdnsServiceManager;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

class DeviceDiscoveryListener implements ServiceListener {
    final FastTransferManager manager;
    final DeviceListener listener;
    
    DeviceDiscoveryListener(FastTransferManager manager, DeviceListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
    
    @Override
    public void serviceAdded(ServiceEvent event) {
        Log.v("FastTransferManager", "add device info, event = " + event.getName() + ";" + "type=" + event.getType());
        
        ServiceInfo info = event.getInfo();
        if (info != null) {
            listener.onDeviceFound(MdnsServiceManager.toDeviceInfo(info));
        }
    }

    @Override
    public void serviceRemoved(ServiceEvent event) {
        Log.v("FastTransferManager", "remove device info, event = " + event.getName() + ";" + "type=" + event.getType());
        ServiceInfo info = event.getInfo();
        
        if (info != null) {
            listener.onDeviceLost(MdnsServiceManager.toDeviceInfo(info));
        }

    }

    /**
     * jmDNS can send an added event and then a resolved event for the same service, so a listener
     * may get onDeviceFound twice for one device.
     */
    @Override
    public void serviceResolved(ServiceEvent event) {
        Log.v("FastTransferManager", "resolved device info, event = " + event.getName() + ";" + "type=" + event.getType());
        
        ServiceInfo info = event.getInfo();
        if (info != null) {
            listener.onDeviceFound(MdnsServiceManager.toDeviceInfo(info));
        }
        
    }

}
