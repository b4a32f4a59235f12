/*
 * SAX handler that forwards document, element and text events to an XmlParseListener and ignores
 * the listener's return values. It remembers the prefix declared for each namespace URI and
 * reports an element name as prefix:localName when that URI has a non-empty prefix and localName
 * does not already start with it.
 */
package com.netease.cloudalbum.xml2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Xml 文件回调解析器
 */
public class XmlHandler extends DefaultHandler {
	
	/**
	 * Maps namespace URI to prefix; startPrefixMapping fills it, and entries stay for the rest of
	 * the parse.
	 */
	Map prefixByUri = new HashMap();
	final static String TAG = "XMLHandler";
	XmlParseListener listener;
	
	/*
	 * 构造函数
	 */
	public XmlHandler(XmlParseListener l) {
		this.listener = l;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		listener.onCharacters(ch, start, length);
		
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		listener.onEndDocument();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		String prefix =(String)prefixByUri.get(uri);
		// For example, prefix d mapped to urn:x with localName item gives d:item; a URI with no
		// mapping gives plain item.
		if (!TextUtils.isEmpty(prefix) && !localName.startsWith(prefix))
            listener.onEndElement(uri,prefix +":"+ localName);
        else
        	listener.onEndElement(uri,localName);
	}
	
	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
		super.endPrefixMapping(prefix);
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		listener.onStartDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, localName, attributes);
		
		String prefix =(String) prefixByUri.get(uri);
		if (!TextUtils.isEmpty(prefix) && !localName.startsWith(prefix))
            listener.onStartElement(uri,prefix +":"+ localName, attributes);
        else
        	listener.onStartElement(uri,localName, attributes);
	}
	
	
	@Override
	public void startPrefixMapping(String prefix, String uri) {
		try {
			super.startPrefixMapping(prefix, uri);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Recorded even when the superclass call throws, since that exception is only printed.
		prefixByUri.put(uri,prefix);
	}
	
}
