/*
 * Parses an XML input stream into an XmlMessage, using one namespace-aware SAX parser and one
 * XmlMessageHandler that are reused for every call.
 */
package com.netease.httpsocket;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * 把XML输入流解析为Message2。
 */
public class XmlParser
{
	private final SAXParser parser;
	private final XmlMessageHandler handler = new XmlMessageHandler();

	public XmlParser() throws SAXException
	{
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace processing gives the handler its local names.
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}

	/**
	 * The method is synchronized because the parser and handler are shared. The handler is reset
	 * before each parse, SAX errors come out as HttpSocketException, and I/O errors pass through
	 * unchanged.
	 */
	public synchronized XmlMessage parse(InputStream in) throws HttpSocketException, IOException
	{
		handler.reset();
		try
		{
			parser.parse(in, handler);
		}
		catch (SAXException e)
		{
			throw new HttpSocketException(e);
		}
		return handler.getMessage();
	}
}
