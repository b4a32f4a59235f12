package com.netease.cloudalbum.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A name and a value: an attribute, written as ` name="value"`, and the base of XmlElement.
 */
public class XmlNode {
	protected String name;
	protected String value;

	public XmlNode(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * XML-escapes &, <, >, " and '. Null gives "".
	 */
	protected static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public void write(OutputStream os) throws IOException {
		os.write(toString().getBytes());
	}

	public String toString() {
		return XmlUtils.SPACE + name + XmlUtils.ATTR_EQUALS_QUOTE + escape(value) + XmlUtils.QUOTE;
	}
}
