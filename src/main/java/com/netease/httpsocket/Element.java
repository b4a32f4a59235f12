/*
 * Holds one XML element as a mutable tree node. Text builds up through addText, attributes keep
 * their insertion order, and children keep the order they were added in. toString writes the node
 * and its subtree out again, escaping text and attribute values.
 */
package com.netease.httpsocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * XML元素：名称、文本、属性和子元素。
 */
public class Element
{
	private final String name;
	private final StringBuilder value = new StringBuilder();
	private final Map attributes = new LinkedHashMap();
	private final List<Element> children = new ArrayList<Element>();

	public Element(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value.toString();
	}

	public void addText(String text)
	{
		value.append(text);
	}

	public void addChild(Element e)
	{
		children.add(e);
	}

	/**
	 * The first child with this name, or null.
	 */
	public Element getChild(String name)
	{
		for (Element e : children)
		{
			if (e.getName().equals(name)) return e;
		}
		return null;
	}

	/**
	 * Follows a path of child names separated by '/', e.g. "result/code".
	 */
	public Element findChild(String path)
	{
		Element e = this;
		// Each segment must match a child's name exactly, and an empty segment, as in "a//b",
		// looks for a child named "".
		for (String part : path.split("/"))
		{
			e = e.getChild(part);
			if (e == null) return null;
		}
		return e;
	}

	public int getChildCount()
	{
		return children.size();
	}

	public List<Element> getChildren()
	{
		// The live list is returned, so any change the caller makes alters this element.
		return children;
	}

	public void addAttribute(String name, String value)
	{
		// This behaves the same as setAttribute: a repeated name replaces the value but keeps its
		// first position.
		attributes.put(name, value);
	}

	public void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}

	public void addFlag(String name, boolean flag)
	{
		attributes.put(name, String.valueOf(flag));
	}

	public Map getAttributes()
	{
		return attributes;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("<").append(name);
		for (Object o : attributes.entrySet())
		{
			Map.Entry a = (Map.Entry) o;
			sb.append(' ').append(a.getKey()).append("=\"").append(escape((String) a.getValue())).append('"');
		}
		// All the text is written before the children, so text that sat between children comes out
		// ahead of them.
		sb.append('>').append(escape(getValue()));
		for (Element e : children)
		{
			sb.append(e);
		}
		return sb.append("</").append(name).append('>').toString();
	}

	private static String escape(String s)
	{
		// & is replaced first so that the entities added after it are not escaped a second time.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
