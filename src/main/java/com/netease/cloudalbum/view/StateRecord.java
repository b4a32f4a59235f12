/*
 * Serializable record of a name, a selected flag that starts false, and a timestamp, exposed
 * through plain getters and setters.
 */
package com.netease.cloudalbum.view;

import java.io.Serializable;

public class StateRecord implements Serializable{
	
	/**
	 * Fixed, so stored records stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = -4622278269789473029L;
	private String name;
	private boolean selected = false;
	private long timestamp;
	
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isSelected() {
		return selected;
	}
	public String getName() {
		return name;
	}
	
}
