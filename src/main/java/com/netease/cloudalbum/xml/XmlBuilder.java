package com.netease.cloudalbum.xml;

/**
 * Builds an XML document element by element; flush writes it out.
 */
public interface XmlBuilder {
	boolean startRootElement(String nodeName, String value);

	XmlElement startElement(String nodeName, String value);

	boolean addElement(XmlElement element);

	boolean addText(String value);

	XmlElement addChild(String nodeName, String value);

	boolean addChild(XmlElement child);

	boolean addAttribute(String attrName, String attrValue);

	void flush();
}
