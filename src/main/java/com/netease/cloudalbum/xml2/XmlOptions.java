package com.netease.cloudalbum.xml2;

/**
 * 配置 XML 的 参数 option  
 */
public class XmlOptions {
	/**
	 * Named flag values. XmlAttribute uses OPTION_OFF as its closeOnly default.
	 */
	public static final boolean OPTION_OFF = false;
	public static final boolean OPTION_ON = true;
}
