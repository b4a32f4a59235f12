package com.netease.cloudalbum.model;

/**
 * Mutable scan settings. Setters store values as given: the booleans default to false, and
 * priority and maxDepth default to 0. Nothing here checks that maxDepth is non-negative or that
 * rootPath is non-null.
 */
public class ScanOptions {
	private String label;
	private String suffix;
	private String rootPath;
	private int priority;
	private boolean incremental;
	private boolean recursive;
	private int maxDepth;
	
	/**
	 * Set 
	 * @param maxDepth maxDepth
	 */
	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}
	/**
	 * Set 
	 * @param rootPath rootPath
	 */
	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
	/**
	 * Set 
	 * @param recursive recursive
	 */
	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}
	/**
	 * Get 
	 * @return recursive
	 */
	public boolean isRecursive() {
		return recursive;
	}
	/**
	 * Set 
	 * @param priority priority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	/**
	 * Set 
	 * @param label label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Set 
	 * @param incremental incremental
	 */
	public void setIncremental(boolean incremental) {
		this.incremental = incremental;
	}
	/**
	 * Get 
	 * @return incremental
	 */
	public boolean isIncremental() {
		return incremental;
	}
	/**
	 * Get 
	 * @return maxDepth
	 */
	public int getMaxDepth() {
		return maxDepth;
	}
	/**
	 * Set 
	 * @param suffix suffix
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	/**
	 * Get 
	 * @return priority
	 */
	public int getPriority() {
		return priority;
	}
	/**
	 * Get 
	 * @return rootPath
	 */
	public String getRootPath() {
		return rootPath;
	}
	/**
	 * Get 
	 * @return label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * Get 
	 * @return suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	
}
