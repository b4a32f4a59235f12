/*
 * Carries a response code, and optionally the sender's version and device, as JSON with the keys
 * CODE, VERSION and DEVICE. As in Command, the typed version and device fields are hidden from
 * JSON and mirrored by string properties that convert on get and set.
 */
package com.netease.cloudalbum.filetransfer.message.reply;

import com.alibaba.fastjson.annotation.JSONField;
import com.netease.cloudalbum.filetransfer.DeviceType;
import com.netease.cloudalbum.filetransfer.Version;
import com.netease.cloudalbum.filetransfer.message.Message;

/**
 * reply message, serialized as JSON with the keys CODE, VERSION and DEVICE
 */
public class Reply extends Message {

	/**
	 * Holds a ReplyCode value such as 200, 300 or 400; it is an Integer so that an absent CODE
	 * stays null.
	 */
	private Integer code = null;
	private Version version = null;
	private DeviceType device = null;

	@JSONField(name = "CODE")
	public Integer getCode() {
		return code;
	}

	@JSONField(serialize = false, deserialize = false)
	public DeviceType getDevice() {
		return device;
	}

	@JSONField(name = "DEVICE")
	public String getDeviceType() {
		return device != null ? device.toString() : null;
	}

	@JSONField(serialize = false, deserialize = false)
	public Version getVersion() {
		return version;
	}

	/**
	 * A null version yields a null VERSION value instead of an error.
	 */
	@JSONField(name = "VERSION")
	public String getVersionValue() {
		return version != null ? version.getVersion() : null;
	}

	@JSONField(name = "CODE")
	public void setCode(Integer code) {
		this.code = code;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setDevice(DeviceType device) {
		this.device = device;
	}

	@JSONField(name = "DEVICE")
	public void setDeviceType(String deviceType) {
		this.device = DeviceType.paserString(deviceType);
	}

	@JSONField(serialize = false, deserialize = false)
	public void setVersion(Version version) {
		this.version = version;
	}

	@JSONField(name = "VERSION")
	public void setVersionValue(String versionValue) {
		this.version = Version.VersionOf(versionValue);
	}
}
