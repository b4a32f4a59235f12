package com.netease.cloudalbum.transfer;

import com.netease.cloudalbum.filetransfer.DeviceInfo;

/**
 * 设备监听器
 */
public interface DeviceListener {
    
    /**
     * 当发现设备时回调
     * @param device
     */
    public void onDeviceFound(DeviceInfo device);

    /**
     * 如果设备更新后回调
     * @param device
     */
    public void onDeviceUpdated(DeviceInfo device);

    /**
     * 当设备丢失后回调
     * @param device
     */
    public void onDeviceLost(DeviceInfo device);
}
