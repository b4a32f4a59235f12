/*
 * Reads an update description with a pull parser, matching start tags against UpdateHelper's key
 * names. Single-value keys overwrite their field, so when a tag repeats the last one wins. List
 * keys append in document order; for example two function elements with text a and b give the list
 * [a, b]. The getters return the internal lists themselves, not copies.
 */
package com.netease.cloudalbum.update;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * The update host's update.xml: text elements version, name, location, size and md5, and any
 * number of function, bugfix and others elements. A document that can't be read leaves the
 * fields read so far.
 */
public class UpdateDesc {
	private String version;
	private String name;
	private String location;
	private String size;
	private String md5;
	private final ArrayList<String> functions = new ArrayList<String>();
	private final ArrayList<String> bugfixes = new ArrayList<String>();
	private final ArrayList<String> others = new ArrayList<String>();

	/**
	 * The lists are never cleared here, so parsing twice into the same object appends the second
	 * document's items after the first's.
	 */
	public void parse(InputStream is) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// The stream is decoded as UTF-8 whatever the document's own declaration says.
			parser.setInput(is, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Unknown start tags are skipped but not their contents, so a known tag nested
				// inside one is still read.
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if (UpdateHelper.KEY_VERSION.equals(tag)) {
					// nextText needs an element that holds only text. An element with child tags
					// makes it throw, which ends the whole parse through the catch.
					version = parser.nextText().trim();
				} else if (UpdateHelper.KEY_NAME.equals(tag)) {
					name = parser.nextText().trim();
				} else if (UpdateHelper.KEY_LOCATION.equals(tag)) {
					location = parser.nextText().trim();
				} else if (UpdateHelper.KEY_SIZE.equals(tag)) {
					size = parser.nextText().trim();
				} else if (UpdateHelper.KEY_MD5.equals(tag)) {
					md5 = parser.nextText().trim();
				} else if (UpdateHelper.KEY_FUNCTION.equals(tag)) {
					functions.add(parser.nextText().trim());
				} else if (UpdateHelper.KEY_BUGFIX.equals(tag)) {
					bugfixes.add(parser.nextText().trim());
				} else if (UpdateHelper.KEY_OTHERS.equals(tag)) {
					others.add(parser.nextText().trim());
				}
			}
		} catch (Exception e) {
			// The error is logged and not rethrown, so a caller sees a failed parse only as fields
			// left null or lists cut short.
			android.util.Log.e(UpdateHelper.TAG, "update.xml unreadable: " + e);
		}
	}

	public String getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public String getSize() {
		return size;
	}

	public String getMd5() {
		return md5;
	}

	/**
	 * The live list is returned, so changes made by a caller show up in this object.
	 */
	public ArrayList<String> getFunctions() {
		return functions;
	}

	public ArrayList<String> getBugfixes() {
		return bugfixes;
	}

	public ArrayList<String> getOthers() {
		return others;
	}
}
