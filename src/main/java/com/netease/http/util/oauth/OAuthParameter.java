/*
 * Holds one name/value pair that works as an HttpClient NameValuePair and sorts by name. Comparing
 * against null or a non-OAuthParameter returns 0, so such objects sort as equal.
 */
package com.netease.http.util.oauth;

import org.apache.http.NameValuePair;

public class OAuthParameter implements Comparable, NameValuePair {

	String name;
	String value;

	public OAuthParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public int compareTo(Object object) {
		if (object == null || !(object instanceof OAuthParameter)) {
			return 0;
		} else {
			OAuthParameter op = (OAuthParameter) object;
			return name.compareTo(op.name);
		}
	}

	/**
	 * 获取此Object的key
	 * 
	 * @return key
	 */
	@Override
    public String getName() {
		return name;
	}

	/**
	 * 获取此Object的value
	 * 
	 * @return value
	 */
	@Override
    public String getValue() {
		return value;
	}

}
