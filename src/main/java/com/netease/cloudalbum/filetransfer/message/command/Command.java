/*
 * Holds one protocol command, both for building outgoing commands and as the target when fastjson
 * parses incoming JSON. The typed fields for command type, device and version are hidden from
 * JSON. They are exposed through the string-valued properties CMD, DEVICE and VERSION, which
 * convert on get and set, next to plain COUNT, MAC and USERNAME. The file travels outside JSON,
 * written by the encoder as raw bytes.
 */
package com.netease.cloudalbum.filetransfer.message.command;

import com.alibaba.fastjson.annotation.JSONField;
import com.netease.cloudalbum.filetransfer.DeviceType;
import com.netease.cloudalbum.filetransfer.Version;
import com.netease.cloudalbum.filetransfer.message.Message;

import java.io.File;

/**
 * command message, serialized as JSON with keys such as CMD, COUNT, MAC,
 * USERNAME, VERSION and DEVICE
 * 
 * @see com.netease.cloudalbum.filetransfer.message.command.CommandType
 */
public class Command extends Message {

	/**
	 * Only used for TRANSFER_FILE; not part of the JSON form.
	 */
	private File file = null;
	private String userName = null;

	/**
	 * Decides how the encoder writes this command; null after parsing an unknown or missing CMD.
	 */
	private CommandType commandType = null;
	/**
	 * for CommandType.WHANT_TO_TRANSFER_IMAGE, the number of files to transfer
	 */
	private Integer count = null;

	private DeviceType device = null;
	private String mac = null;
	private Version version = null;
	/**
	 * an exception stored with this command
	 */
	private Exception exception = null;

	/**
	 * Dereferences commandType, so a command must have a type before it is serialized.
	 */
	@JSONField(name = "CMD")
	public String getCmd() {
		return commandType.getCmdValue();
	}

	@JSONField(serialize = false, deserialize = false)
	public CommandType getCommandType() {
		return commandType;
	}

	@JSONField(name = "COUNT")
	public Integer getCount() {
		return count;
	}

	@JSONField(serialize = false, deserialize = false)
	public DeviceType getDevice() {
		return device;
	}

	/**
	 * A null device gives a null DEVICE value rather than an error.
	 */
	@JSONField(name = "DEVICE")
	public String getDeviceType() {
		return device != null ? device.toString() : null;
	}

	/**
	 * Has no JSONField annotation, so fastjson treats it as an ordinary property named exception.
	 */
	public Exception getException() {
		return exception;
	}

	@JSONField(serialize = false, deserialize = false)
	public File getFile() {
		return file;
	}

	@JSONField(name = "MAC")
	public String getMac() {
		return mac;
	}

	@JSONField(name = "USERNAME")
	public String getUserName() {
		return userName;
	}

	@JSONField(serialize = false, deserialize = false)
	public Version getVersion() {
		return version;
	}

	@JSONField(name = "VERSION")
	public String getVersionValue() {
		return version != null ? version.getVersion() : null;
	}

	/**
	 * Only "connect" and "image" map to a type, since getTypeByCmd returns null for the types
	 * whose cmd value is null; any other string leaves the type null.
	 */
	@JSONField(name = "CMD")
	public void setCmd(String cmd) {
		this.commandType = CommandType.getTypeByCmd(cmd);
	}

	@JSONField(serialize = false, deserialize = false)
	public void setCommandType(CommandType commandType) {
		this.commandType = commandType;
	}

	@JSONField(name = "COUNT")
	public void setCount(Integer count) {
		this.count = count;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setDevice(DeviceType device) {
		this.device = device;
	}

	@JSONField(name = "DEVICE")
	public void setDeviceType(String deviceType) {
		this.device = DeviceType.paserString(deviceType);
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	@JSONField(serialize = false, deserialize = false)
	public void setFile(File file) {
		this.file = file;
	}

	@JSONField(name = "MAC")
	public void setMac(String mac) {
		this.mac = mac;
	}

	@JSONField(name = "USERNAME")
	public void setUserName(String userName) {
		this.userName = userName;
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
