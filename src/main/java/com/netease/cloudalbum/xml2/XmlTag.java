/*
 * Builds an XML string from an ordered list of XmlAttribute entries. Each entry is written by
 * XmlAttribute.write inside an added netease root element, after a UTF-8 standalone declaration.
 * Start-only and close-only entries let callers nest elements: adding a as open, b with value 1,
 * then a as close gives a netease root that holds a, with b as its child.
 */
package com.netease.cloudalbum.xml2;

import com.netease.log.Logger;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlTag {

	List attributes = new ArrayList();
	public List getAttributes() {
		return attributes;
	}
	
	public void addAttribute(String name, String value){
		XmlAttribute xmlAttribute = new XmlAttribute(name, value);
		boolean flag = attributes.add(xmlAttribute);
		if(!flag){ 
			Logger.error("XMLTag addAttribute","addAttribute fail");
		}
	}
	
	public void addAttribute(String name, boolean flag){
		XmlAttribute xa = new XmlAttribute(name, flag);
		boolean ft = attributes.add((XmlAttribute)xa);
		if(!ft){ 
			Logger.error("XMLTag addAttribute","addAttribute fail");
		}
	}
	
	/**
	 * The list replaces the current one and must hold only XmlAttribute objects, because
	 * toXmlString casts each item to that type.
	 */
	public void setAttributes(List attributes) {
		this.attributes = attributes;
	}
	/**
	 * 通过List 模拟出xml 的内容
	 */
	public String toXmlString() {
		StringWriter sw = new StringWriter();
		try {  
			XmlPullParserFactory xpf;
			xpf = XmlPullParserFactory.newInstance();
			XmlSerializer xs;
			xs = xpf.newSerializer();
			xs.setOutput(sw);  // 指定生成的xml 文件的输出位置
			
			xs.startDocument("utf-8", true);
				xs.text("\n");
				xs.startTag(null, "netease"); // 由于缺少根节点 自动添加根节点
					xs.text("\n");
					Iterator ai = attributes.iterator();
					while(ai.hasNext()){
						XmlAttribute xmlAttribute = (XmlAttribute) ai.next();
						xmlAttribute.write(xs);
					}
				xs.endTag(null, "netease");
				xs.text("\n");
			xs.endDocument();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		// On an exception the trace is printed and whatever was already written is returned, which
		// may be an empty string.
		return sw.toString();
	}
}
