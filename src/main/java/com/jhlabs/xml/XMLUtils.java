package com.jhlabs.xml;

import org.xml.sax.AttributeList;

/**
 * Attribute reading and text escaping for XML.
 */
public class XMLUtils {

	/**
	 * A missing attribute gives the default; a present one is true only for "true".
	 */
	public static boolean getBooleanValue(AttributeList attrs, String name, boolean defaultValue) {
		String s = attrs.getValue(name);
		return s != null ? s.equalsIgnoreCase("true") : defaultValue;
	}

	/**
	 * A missing or malformed attribute gives the default.
	 */
	public static float getFloatValue(AttributeList attrs, String name, float defaultValue) {
		String s = attrs.getValue(name);
		if (s != null) {
			try {
				return Float.parseFloat(s);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Escapes the five characters that XML reserves, so the text can stand in an attribute.
	 */
	public static String xmlEscape(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '\'': sb.append("&apos;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
