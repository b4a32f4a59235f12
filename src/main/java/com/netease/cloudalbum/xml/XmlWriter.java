/*
 * Builds XML as a flat, ordered list of top-level elements and writes them to a stream. The
 * constructor writes the XML header at once; later calls edit whichever element is current, the
 * last one started or added, and flush writes each listed element in order with writeTo. toString
 * renders the header plus the same elements without touching the stream.
 */
package com.netease.cloudalbum.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 实现XmlBuilder接口，输出到OutputStream
 */
public class XmlWriter implements XmlBuilder {
	/**
	 * Target of addText, addChild and addAttribute; null until an element is started or added, so
	 * those calls return false or null before then.
	 */
	private XmlElement current=null;
	/**
	 * Each started or added element is kept here as a sibling; startElement does not nest inside
	 * current.
	 */
	private List elements=new ArrayList<XmlElement>();
	private OutputStream output;
	/**
	 * The header goes out immediately, so an IOException from writing it reaches the constructor's
	 * caller.
	 */
	public XmlWriter(OutputStream os) throws IOException {
		output=os;
		XmlUtils.writeRaw(os, XmlUtils.HEADER);
	}
	
	@Override
	public boolean startRootElement(String nodeName, String value) {
		// The new root becomes current, so addText, addChild and addAttribute apply to it
		// until startElement or addElement.
		XmlElement child = new XmlElement(nodeName, value);
		current=child;
		elements.add(child);	
		return true;
	}
	
	@Override
	public XmlElement startElement(String nodeName, String value) {
		current = new XmlElement(nodeName, value);
        elements.add(current);
        return current;
	}
	
	/**
	 * The element is stored by reference, so changes made to it before flush are written.
	 */
	@Override
	public boolean addElement(XmlElement element) {
		current = element;
        elements.add(current);
        return true;
	}	

	@Override
	public boolean addText(String value) {
		boolean ret = false;
        if (current != null) {
            XmlElement text = new XmlElement(null, value);
            current.addChild(text);
            ret = true;
        }
        return ret;
	}

	@Override
	public XmlElement addChild(String nodeName, String value) {
	    XmlElement ret = null;
        if (current != null) {
            ret = current.addChild(nodeName, value);
        }
        return ret;
	}

	/**
	 * Returns true even for a null child, which XmlElement.addChild ignores.
	 */
	@Override
	public boolean addChild(XmlElement child) {
		boolean ret = false;
        if (current != null) {
            current.addChild(child);
            ret = true;
        }
        return ret;
	}
	
	@Override
	public boolean addAttribute(String attrName, String attrValue) {
	    boolean ret = false;
        if (current != null) {
            current.addAttribute(attrName, attrValue);
            ret = true;
        }
        return ret;
	}

	/**
	 * The list is not cleared, so a second flush writes every element again, without the header;
	 * writeTo's false results are not reported.
	 */
	@Override
	public void flush() {
		 int size = elements.size();
	        for (int i = 0; i < size; i++) {
	        	((XmlElement) elements.get(i)).writeTo(output);
	        }
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(XmlUtils.HEADER);
        int size = elements.size();
        XmlElement element;
        for(int i=0;i<size;i++){
        	element =(XmlElement) elements.get(i);
        	sb.append(element.toString());
        }
        return sb.toString();
	}
}
