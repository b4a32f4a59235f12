/*
 * Enumerates the six HTTP verbs the client supports as named constants.
 */
package com.netease.http;

/**
 * 支持的HttpMethod集合
 * 
 */
public enum HttpMethod {
	GET,
	
	POST,
	
	PUT,
	
	DELETE,
	
	HEAD,
	
	OPTIONS;

	private HttpMethod() {
	}
}
