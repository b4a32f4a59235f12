/*
 * SAX handler that builds an XmlMessage's element tree while a document is parsed. A stack holds
 * the open elements: the first start tag replaces the message root, later ones become children of
 * the element on top, and end tags pop. Non-blank text is appended to the element on top. Call
 * reset between parses to start a fresh message.
 */
package com.netease.httpsocket;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**XML回调类，负责消息的解析
 *
 */
public final class XmlMessageHandler extends DefaultHandler
{
	private XmlMessage message = new XmlMessage();
	private Stack stack = new Stack();

	public XmlMessageHandler()
	{
	}
	
	public static String trim(String str)
	{
		// Trims with Character.isWhitespace, so e.g. two spaces, "ab", a space and a newline give
		// "ab", and an all-whitespace string gives an empty string.
		if (str == null || "".equals(str)) return str;
		int len = str.length();
		int st = 0;
		while (st < len && Character.isWhitespace(str.charAt(st)))
		{
			st++;
		}
		int end = len - 1;
		while (end >= 0 && Character.isWhitespace(str.charAt(end)))
		{
			end--;
		}
		if (end < st) return "";
		return str.substring(st, end + 1);
	}

	/**
	 * A fresh XmlMessage keeps a message returned earlier from being changed by the next parse.
	 */
	public void reset()
	{
		message = new XmlMessage();
		stack.clear();
	}
	
	public XmlMessage getMessage()
	{
		return message;
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		String value = trim(new String(ch, start, length));
		// Whitespace-only text between tags is dropped, so indentation never reaches the tree.
		if (value == null || value.length() == 0) return;
		Element e = (Element) stack.peek();
		e.addText(value);
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	{
		if (!stack.empty()) stack.pop();
	}

	@Override
	public void startDocument()
	{
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName,
			Attributes attrs)
	{
		Element current = null;
		// An empty stack means this is the document's outermost element.
		if (stack.empty())
		{
			message.resetRoot(localName);
			stack.push(message.getRoot());
			current = message.getRoot();
		}
		else
		{
			Element parent = (Element) stack.peek();
			current = new Element(localName);
			parent.addChild(current);
			stack.push(current);
		}
		if (attrs != null && current != null)
		{
			int size = attrs.getLength();
			for (int i = 0; i < size; i++)
				current.setAttribute(attrs.getLocalName(i), attrs.getValue(i));
		}
		
	}

	
}
