package com.netease.device;

/**
 * The device's class, counted as its processor cores: 3 or fewer is a low-end device.
 */
public class DeviceInfo {

    public static int getDeviceLevel() {
        return Runtime.getRuntime().availableProcessors();
    }
}
