/*
 * Holds one message: sender, receiver, label and session strings, a kind that defaults to Request,
 * and a root Element that carries the XML body. Most body methods delegate straight to the root,
 * so a message built with the no-argument constructor needs resetRoot before them. getRootName,
 * getAttributes and setAttribute instead tolerate a missing root.
 */
package com.netease.httpsocket;

import java.util.Map;

/**
 * 表示一条消息，包含发送者、接收者、标签、会话、消息类型以及XML根节点。
 */
public final class XmlMessage
{
	private String sender;
	private String receiver;
	private String label;
	private String session;
	private MessageKind kind = MessageKind.Request;
	private Element root;

	public XmlMessage()
	{
	}
	
	public XmlMessage(String rootName)
	{
		this.root = new Element(rootName);
	}
	
	public Band getBand()
	{
		// A null receiver marks the message Outband; any other receiver, even an empty string,
		// makes it Inband.
		return this.receiver == null? Band.Outband:Band.Inband;
	}
	
	public void setKind(MessageKind kind)
	{
		this.kind = kind;
	};
	
	public void addChild(Element e)
	{
		this.root.addChild(e);
	}
	
	public void setReceiver(String to)
	{
		this.receiver = to;
	}
	
	public void addAttribute(String name, String value)
	{
		this.root.addAttribute(name, value);
	}
	
	public void addFlag(String name, boolean flag)
	{
		this.root.addFlag(name, flag);
	}
	
	Element createNode(String name, String content)
	{
		Element node = new Element("NMMP");
		return node;
	}
	
	public String getReceiver()
	{
		return receiver;
	}

	public void setSender(String from)
	{
		this.sender = from;
	}

	public MessageKind getKind()
	{
		return (this.kind);
	}

	public void setSession(String session)
	{
		this.session = session;
	}
	
	public void setAttribute(String nameSpace, String name)
	{
		if(this.root != null)
			this.root.setAttribute(nameSpace, name);
	}
	
	public String getSender()
	{
		return sender;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getSession()
	{
		return session;
	}

	public void resetRoot(String name)
	{
		// Replaces the whole tree, discarding the children and attributes of the previous root.
		this.root = new Element(name);
	}
	
	public Element findChild(String path)
	{
		return this.root.findChild(path);
	}
	
	public String getLabel()
	{
		return label;
	}

	public Element getChild(String name)
	{
		return this.root.getChild(name);
	}

	public String getRootName()
	{
		return this.root == null? null: this.root.getName();
	}

	public Element getRoot()
	{
		return root;
	}

	public String getChildValue(String name)
	{
		Element child = this.getChild(name);
		// A missing child yields null instead of a value.
		return child == null? null:child.getValue();
	}

	public Map getAttributes()
	{
		return this.root != null? this.root.getAttributes():null;
	}
	
	@Override
	public String toString()
	{
		return this.root.toString();
	}
	

}
