/*
 * Holds the markup fragments the XML classes join into output and a helper that writes a string's
 * bytes to a stream; e.g. TAG_OPEN, a name and TAG_END give <a>, while TAG_CLOSE, the name and
 * TAG_END give </a>.
 */
package com.netease.cloudalbum.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class XmlUtils {
	/* Private copies of the public constants below, with the same values. */
	private static final String HEADER_LOCAL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	private static final String TAG_OPEN_LOCAL = "<";
	private static final String TAG_CLOSE_LOCAL = "</";
	private static final String TAG_END_LOCAL = ">";
	/**
	 * TAG_END_ALT holds the same text as TAG_END.
	 */
	private static final String TAG_END_ALT_LOCAL = ">";
	private static final String SLASH_LOCAL = "/";
	private static final String SPACE_LOCAL = " ";
	private static final String INDENT_LOCAL = "  ";
    private static final String QUOTE_LOCAL = "\"";	
    /**
     * Joins an attribute's name to its value: name + ATTR_EQUALS_QUOTE + value + QUOTE gives
     * name="value".
     */
    private static final String ATTR_EQUALS_QUOTE_LOCAL = "=" + QUOTE_LOCAL;
    public static final String HEADER = HEADER_LOCAL;
    public static final String TAG_OPEN = TAG_OPEN_LOCAL;
    public static final String TAG_CLOSE = TAG_CLOSE_LOCAL;
    public static final String TAG_END = TAG_END_LOCAL;
    public static final String TAG_END_ALT = TAG_END_ALT_LOCAL;
    public static final String SLASH = SLASH_LOCAL;
    public static final String SPACE = SPACE_LOCAL;
    public static final String INDENT = INDENT_LOCAL;
    public static final String QUOTE = QUOTE_LOCAL;
    public static final String ATTR_EQUALS_QUOTE = ATTR_EQUALS_QUOTE_LOCAL;
    final static HashMap namespaces = new HashMap();

    /**
     * Encodes with String.getBytes(). Write failures reach the caller as IOException.
     */
    public static void writeRaw(OutputStream os, String value) throws IOException {
		os.write(value.getBytes());
	}
}
