package com.netease.cloudalbum.model;

/**
 * LabelCount
 */
public class LabelCount {

	/**
	 * label
	 */
	String label;
	/**
	 * count
	 */
	int count;

	/**
	 * Get label
	 * 
	 * @return label
	 */
	public String getLabel() {
		// The fields are package-private, so code in this package can bypass these accessors.
		// label starts null and count starts 0.
		return label;
	}

	/**
	 * Set count
	 * 
	 * @param count
	 *            count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Set label
	 * 
	 * @param label
	 *            label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Get count
	 * 
	 * @return count
	 */
	public int getCount() {
		return count;
	}
}
