/*
 * Holds what is known about one peer device: account name, type, model name, brand, product,
 * address, port and the raw mDNS record. MdnsServiceManager.toDeviceInfo fills it through the
 * setters, and getNameParts splits the model name into two display parts.
 */
package com.netease.cloudalbum.filetransfer;

import com.netease.util.StringUtils;

import java.net.InetAddress;

import javax.jmdns.ServiceInfo;

public class DeviceInfo {

	private String userName;
	private DeviceType deviceType;
	private String deviceName;
	private String product;
	private String brand;
	private ServiceInfo serviceInfo;
	private String macAddress;
	private InetAddress availableInetAddress;
	private int port;
	
	
	
	public String getProduct() {
		return product;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public void setAvailableInetAddress(InetAddress availableInetAddress) {
		this.availableInetAddress = availableInetAddress;
	}

	public void setServiceInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public int getPort() {
		return port;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public InetAddress getAvailableInetAddress() {
		return availableInetAddress;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}


	public String getUserName() {
		return userName;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}
	
	/**
	 * Splits the device name into its first word and the rest, e.g. "Galaxy S4 mini" gives
	 * ["Galaxy", "S4 mini"]. A one-word name gives ["samsung", name] when brand contains
	 * "samsung", otherwise [name, ""]. An empty name returns ["", ""].
	 */
	public String[] getNameParts(){
		String[] parts = new String[]{"",""};
		if(!StringUtils.isEmpty(deviceName)){
			// The trimmed name is written back to the field, so the stored name stays trimmed
			// after this call.
			deviceName = deviceName.trim();
			String[] names = deviceName.split(" ");
			if(names.length>1){
				parts[0] = names[0];
				// Taking the substring after the first word and trimming it copes with repeated
				// spaces, which would leave empty entries in names.
				parts[1] = deviceName.substring(names[0].length()).trim();
			}else{
				// The brand match is case-sensitive, so a brand of "Samsung" falls through to the
				// else branch.
				if(StringUtils.isNotEmpty(brand) && brand.contains("samsung")){
					parts[0] = "samsung";
					parts[1] = deviceName;
				}
				else{
					parts[0] = deviceName;
					parts[1] = "";
				}
			}
		}
		return parts;
	}

	@Override
	public String toString() {
		return "DeviceInfo [userName=" + userName + ", deviceType="
				+ deviceType + ", deviceName=" + deviceName + ", serviceInfo="
				+ serviceInfo + ", macAddress=" + macAddress
				+ ", availableInetAddress=" + availableInetAddress + ", port="
				+ port + ", product=" + product + ", brand=" + brand + "]";
	}


	
	
	
}
