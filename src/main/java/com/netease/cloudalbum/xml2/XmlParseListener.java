package com.netease.cloudalbum.xml2;

import org.xml.sax.Attributes;

//xml文件解析监听器
public  interface XmlParseListener {
	/*
	 * 文档开始
	 */
	void onStartDocument();
	/*
	 * 文档结束
	 */
	void onEndDocument();
	/*
	 * 开始标记
	 */
	boolean onStartElement(String uri, String localName,Attributes attributes);
	
	/*
	 * 结束标记
	 */
	boolean onEndElement(String uri, String localName);
	
	/*
	 * 标记之内的文本
	 */
	void onCharacters(char[] ch, int start, int length);
	
}
