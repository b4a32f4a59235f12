/*
 * Models one node of an in-memory XML tree: either an element with a name, its own value text, a
 * list of XmlNode attributes and a list of child elements, or a text node when the name is empty.
 * Both lists are created on first use and locked on themselves while read or changed. Output goes
 * through writeTo, where writeStart emits the open tag, attributes, escaped value and each child
 * recursively before writeEnd closes it, or through toString with the same layout. Typed getters
 * parse attribute text with fallback defaults, and copy and copyFrom build deep copies.
 */
package com.netease.cloudalbum.xml;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public class XmlElement extends XmlNode implements Cloneable {
	/**
	 * Both lists start null and are created on first add.
	 */
	List children;
	List attributes;
	/**
	 * Per-instance type tags; the constructors fix type from whether the name is empty.
	 */
	int TYPE_TEXT = 1;
	int TYPE_ELEMENT = 2;
	int type = TYPE_ELEMENT;

	/**
	 * An empty name makes a text node.
	 */
	public XmlElement(String name, String value) {
		super(name, value);
		// Null and empty names both count as empty, so new XmlElement(null, "hi") is a text node
		// that serializes as just its escaped value.
		if (TextUtils.isEmpty(name)) {
			this.type = TYPE_TEXT;
		} else {
			this.type = TYPE_ELEMENT;
		}
	}
	public XmlElement(XmlElement value) {
		super(value.getName(), value.getValue());
		this.type = value.type;
		// deep copy of the attributes and children from value.
		copyFrom(value);
	}
	public XmlElement(String name) {
		this(name, null);
	}	

	/**
	 * 比较两个xml的内容是否相等
	 */
	public static boolean nullSafeEquals(XmlElement xml1, XmlElement xml2) {
		// Only value text is compared: elements named a and b that both hold x are equal, since
		// names, attributes and children are ignored; a non-null first argument with a null second
		// gives false.
		if (xml1 == null) {
			return xml2 == null;
		}
		return xml1.hasSameText(xml2);
	}

	/**
	 * Writes the opening tag with each attribute writing itself, then the element's own escaped
	 * value, then every child in full, so own text always precedes child nodes; the caller follows
	 * with writeEnd.
	 */
	private void writeStart(OutputStream os) throws IOException {
		if (!isTextNode()) {
			XmlUtils.writeRaw(os, XmlUtils.TAG_OPEN);
			os.write(name.getBytes());
			if(attributes!=null) {
				synchronized(attributes) {
					int size = attributes.size();
					XmlNode attr;
					for (int i = 0; i < size; i++) {
						attr = (XmlNode) attributes.get(i);
						attr.write(os);
					}
				}
			}
			XmlUtils.writeRaw(os, XmlUtils.TAG_END);
			if(!TextUtils.isEmpty(value))
				os.write(escape(value).getBytes());
			if(children!=null) {
				synchronized(children) {
					int size = children.size();
					XmlElement child;
					for (int i = 0; i < size; i++) {
						child = (XmlElement) children.get(i);
						child.writeStart(os);
						child.writeEnd(os);
					}
				}
			}
		} else {
			os.write(escape(value).getBytes());
		}
	}
	/**
	 * Text nodes have no closing tag, so nothing is written for them.
	 */
	private void writeEnd(OutputStream os) throws IOException {
		if (!isTextNode()) {
			XmlUtils.writeRaw(os, XmlUtils.TAG_CLOSE);
			os.write(name.getBytes());
			XmlUtils.writeRaw(os, XmlUtils.TAG_END);
		}
	}

	/**
	 * Appends without checking names, so a name can appear twice; findAttribute and setAttribute
	 * act only on the first.
	 */
	public void addAttribute(XmlNode attribute) {
		if (attributes == null) {
			attributes = new LinkedList();
		}
		synchronized(attributes) {
			attributes.add(attribute);
		}
	}

	public void addAttribute(String attrName, String attrValue) {
		addAttribute(new XmlNode(attrName, attrValue));
	}

	public void readAttributes(Attributes attrs, Map namespaceMap) {
		String attrName;
		String namespace;
		String prefixName;
		if (attrs != null) {
			// With a namespace map, an attribute whose URI is mapped gets prefix:local as its
			// name, e.g. a URI mapped to p with local name id gives p:id; unmapped or empty URIs
			// keep the bare local name.
			if (namespaceMap != null && namespaceMap.size() > 0) {
				for (int i = 0; i < attrs.getLength(); i++) {
					namespace = attrs.getURI(i);
					prefixName = null;
					if (namespace != null && namespace.length() > 0) {
						prefixName = (String)namespaceMap.get(namespace);
					}
					attrName = attrs.getLocalName(i);
					if (prefixName != null) {
						prefixName += ":";
						prefixName += attrName;
						attrName = prefixName; 
					}
					addAttribute(attrName, attrs.getValue(i));
				}
			} else {
				for (int i = 0; i < attrs.getLength(); i++) {
					addAttribute(attrs.getLocalName(i), attrs.getValue(i));
				}
			}
		}
	}

	/**
	 * Linear scan for the first exact, case-sensitive name match; null when none matches or the
	 * list was never created.
	 */
	public XmlNode findAttribute(String attrName) {
		XmlNode ret = null;
		if (attributes != null && attrName != null) {
			XmlNode attr;
			synchronized(attributes) {
				for (Iterator it = attributes.iterator(); it.hasNext();) {
					attr = (XmlNode)it.next();
					if (attr.getName().equals(attrName)) {
						ret = attr;
						break;
					}
				}
			}
		}
		return ret;
	}

	public void removeChild(XmlElement child) {
		if(children != null && child != null){
			synchronized(children) {
				children.remove(child);
			}
		}
	}

	/**
	 * Parse failures, a null value included, are caught and leave defaultValue; e.g. w="12px" read
	 * with getDouble("w", 1.0) gives 1.0. getInt, getFloat and getLong below follow the same rule.
	 */
	public double getDouble(String attrName, double defaultValue) {
		double result = defaultValue; 
		if (attributes != null && attrName != null) {
			XmlNode attr = findAttribute(attrName);
			if (attr != null) {
				try {
					result = Double.parseDouble(attr.getValue());
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public int getInt(String attrName, int defaultValue) {
		int result = defaultValue; 
		if (attributes != null && attrName != null) {
			XmlNode attr = findAttribute(attrName);
			if (attr != null) {
				try {
					result = Integer.parseInt(attr.getValue());
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public float getFloat(String attrName, float defaultValue) {
		float result = defaultValue; 
		if (attributes != null && attrName != null) {
			XmlNode attr = findAttribute(attrName);
			if (attr != null) {
				try {
					result = Float.parseFloat(attr.getValue());
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	public long getLong(String attrName, long defaultValue) {
		long result = defaultValue; 
		if (attributes != null && attrName != null) {
			XmlNode attr = findAttribute(attrName);
			if (attr != null) {
				try {
					result = Long.parseLong(attr.getValue());
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * A present attribute whose stored value is null returns null, not def, so def only stands in
	 * for an absent attribute.
	 */
	public String getAttribute(String name, String def) {
		String ret = def;
		if (attributes != null && name != null) {
			XmlNode attr = findAttribute(name);
			if (attr != null) {
				ret = attr.getValue();
			}
		}
		return ret;
	}

	public String getAttribute(String name) {
		return getAttribute(name, null);
	}

	/**
	 * Replaces the value of the first attribute with this name, or appends a new one.
	 */
	public void setAttribute(String name, String value) {
		XmlNode attr = findAttribute(name);
		if (attr != null) {
			attr.setValue(value);
		} else {
			addAttribute(name, value);
		}
	}

	public boolean hasNoAttributes() {
		boolean ret = true;
		if (attributes != null && attributes.size() > 0) {
			ret = false;
		}
		return ret;
	}

	/**
	 * A text node reports no children even if its list holds some.
	 */
	public boolean hasChildren() {
		boolean ret = false;

		if (children != null && children.size() > 0 && type==TYPE_ELEMENT) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Adds a text child rather than changing value; each call appends another, and null or empty
	 * text is ignored.
	 */
	public void setText(String text) {
		if (!TextUtils.isEmpty(text)) {
			addChild(null, text);
		}
	}

	/**
	 * Returns the field itself, so callers see and change the live list, which is null until a
	 * child is added.
	 */
	public List getChildren() {
		return children;
	}

	public List getAttributes() {
		return attributes;
	}

	public boolean isTextNode() {
		return this.type==TYPE_TEXT;
	}

	/**
	 * A null or empty name makes the new child a text node.
	 */
	public XmlElement addChild(String name, String value) {
		XmlElement child = new XmlElement(name, value);
		return addChild(child);
	}

	public XmlElement addChild(String name) {
		return addChild(name, null);
	}

	/**
	 * A null child is ignored and returned as null; the lock on this lets only one thread create
	 * the list.
	 */
	public XmlElement addChild(XmlElement child) {
		if(child!=null) {
			synchronized(this) {
				if(children==null)
					children = new LinkedList();
			}
			synchronized(children) {
				children.add(child);
			}
		}
		return child;
	}

	/**
	 * Returns the first child whose name equals nodeName exactly; a null nodeName gives null.
	 */
	public XmlElement findChild(String nodeName) {
		XmlElement ret = null;
		if (children != null && nodeName != null) {
			XmlElement child;
			synchronized(children) {
				for (Iterator it = children.iterator(); it.hasNext();) {
					child = (XmlElement)it.next();
					if (nodeName.equals(child.getName())) {
						ret = child;
						break;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * A null nodeName collects the text children, those with null or empty names. The result is
	 * null, never an empty list, when there are no children or nothing matched; e.g. asking for
	 * item among item, text, item gives both item elements in order.
	 */
	public List findChildren(String nodeName) {
		List ret = null;
		List results = null;
		XmlElement child = null;
		if (children != null) {
			results = new LinkedList();
			synchronized(children) {
				if (nodeName == null) {
					for (Iterator it = children.iterator(); it.hasNext();) {
						child = (XmlElement)it.next();
						if (child.getName() == null 
								|| child.getName().length() == 0) {
							results.add(child);
						}
					}
				} else {
					for (Iterator it = children.iterator(); it.hasNext();) {
						child = (XmlElement)it.next();
						if (nodeName.equals(child.getName())) {
							results.add(child);
						}
					}
				}
			}
		}
		if (results != null && results.size() > 0) {
			ret = results;
		}
		return ret;
	}

	/**
	 * Rebuilds value, attributes and children as copies of other's, recursing through addChild
	 * then copyFrom for each child; name and type here stay as they were, and a null list in other
	 * makes the matching list here null.
	 */
	public void copyFrom(XmlElement other) {
		if (other != null) {
			setValue(other.getValue());
			if (other.attributes != null) {
				if (attributes == null) {
					attributes = new LinkedList();
				}
				synchronized(attributes) {
					attributes.clear();
					XmlNode attr;
					for (Iterator it = other.attributes.iterator(); 
					it.hasNext(); ) {
						attr = (XmlNode)it.next();
						addAttribute(attr.getName(), attr.getValue());
					}
				}
			} else {
				attributes = null;
			}
			if (other.children != null) {
				if (children == null) {
					children = new LinkedList();
				}
				synchronized(children) {
					children.clear();
					XmlElement newElement;
					XmlElement child;
					for (Iterator it = other.children.iterator();
					it.hasNext(); ) {
						child = (XmlElement)it.next();
						newElement = addChild(child.getName(), child.getValue());
						if (newElement != null)
							newElement.copyFrom(child);
					}
				}
			} else {
				children = null;
			}
		}
	}

	public void reset() {
    }

	/**
	 * Setting the fields to null lets the next add create a fresh list.
	 */
	public void clearAttributes() {
		if(attributes!=null){
			attributes.clear();
			attributes = null;
		}
	}
	public void clearChildren() {
		if (children != null) {
			synchronized(children) {
				children.clear();
			}
			children = null;
		}
	}
	/**
	 * Two null values count as equal; a null other gives false.
	 */
	protected boolean hasSameText(XmlElement other) {
		boolean ret = false;
		if (other != null) {
			if (value != null) {
				ret = value.equals(other.value);
			} else if (other.value == null) {
				ret = true;
			}
		}
		return ret;
	}



	/**
	 * Delegates to copy rather than super.clone, so the result is a new tree built through the
	 * constructors.
	 */
	public Object clone() {
		return this.copy();
	}

	/**
	 * The copy's type comes again from its name via the constructor; children are copied
	 * recursively, then attributes are re-added as new nodes.
	 */
	public XmlElement copy() {
		XmlElement ret = new XmlElement(getName(), getValue());
		if (children != null) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				ret.addChild(((XmlElement)it.next()).copy());
			}
		}
		if (attributes != null) {
			XmlNode attr;
			for (Iterator it = attributes.iterator(); it.hasNext();) {
				attr = (XmlNode)it.next();
				ret.addAttribute(attr.getName(), attr.getValue());
			}
		}
		return ret;
	}

	/**
	 * An IOException is printed and reported as false; bytes written before the failure stay in
	 * the stream.
	 */
	public boolean writeTo(OutputStream os) {
		boolean ret = false;
		try {
			writeStart(os);
			writeEnd(os);
			ret = true;
		} catch(IOException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds the same layout as writeStart and writeEnd, but attributes come from their toString,
	 * and a text node with an empty value adds nothing.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		XmlElement child;
		XmlNode attr;
		if (!isTextNode()) {
			sb.append(XmlUtils.TAG_OPEN);
			sb.append(name);
			if(attributes!=null) {
				synchronized(attributes) {
					for (Iterator it = attributes.iterator(); it.hasNext(); ) {
						attr = (XmlNode)it.next();
						sb.append(attr.toString());
					}
				}
			}
			sb.append(XmlUtils.TAG_END);
			if(!TextUtils.isEmpty(value))
				sb.append(escape(value));
			if(children!=null) {
				synchronized(children) {
					for (Iterator it = children.iterator(); it.hasNext(); ) {
						child = (XmlElement)it.next();
						sb.append(child.toString());
					}
				}
			}
		} else if(!TextUtils.isEmpty(value)){
			sb.append(escape(value));
		}
		if (!isTextNode()) {
			sb.append(XmlUtils.TAG_CLOSE);
			sb.append(name);
			sb.append(XmlUtils.TAG_END);
		}
		return sb.toString();
	}
}
