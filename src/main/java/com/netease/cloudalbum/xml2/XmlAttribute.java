package com.netease.cloudalbum.xml2;

import com.netease.log.Logger;
import com.netease.util.AlbumUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds one XML element to write. With a value it is a full element; without one it is a lone
 * start or end tag.
 */
public class XmlAttribute {
	/**
	 * Xml 对应的 Tag
	 */
	private String name;//xml 对应的 name 值
	/**
	 * Xml 对应的 Tag 的 value
	 */
	private String value;//xml 对应的 value
	/**
	 * 没有 value 时, true 只输出关闭的Tag： &lt;/name&gt; , false 只输出开始的Tag,
	 * 如:&lt;name&gt;
	 */
	private boolean closeOnly;//xml只有关闭Tag
	
	public XmlAttribute(String name, String value){
		this.name = name;
		this.value = value;
		// closeOnly only matters when value is null, so a name/value pair keeps it off.
		this.closeOnly = XmlOptions.OPTION_OFF;
	}
	/**
	 * 根据传递的Flag来判断生成的xml节点, 即 false 只有开始标签,
	 * 如:&lt;name&gt; , true 只有关闭的Tag： &lt;/name&gt;
	 */
	public XmlAttribute(String name, boolean flag){
		this.name = name;
		this.value = null;
		this.closeOnly = flag;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A null value writes only a start tag or only an end tag, so callers must pair an open entry
	 * with a later close entry. A null or empty name writes nothing and only logs.
	 */
	public void write(XmlSerializer xs) throws IOException{
		if(!AlbumUtils.isEmpty(name)){
			if(value == null) { // 没有 value, 只输出单个标签
				if(closeOnly) {// 有关闭 Flag  只有 关闭
					xs.endTag(null, name);
						xs.text("\n");
				} else { // 只有开始
					xs.startTag(null, name);
						xs.text("\n");
				}
			} else {
				xs.startTag(null, name);
					xs.text(value);
				xs.endTag(null, name);
					xs.text("\n");
			}
		}else{
			Logger.error("XMLAttribute TagName","mName is null or empty");
		}
		
	}

	public void setCloseOnly(boolean closeOnly) {
		this.closeOnly = closeOnly;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isCloseOnly() {
		return closeOnly;
	}
}
