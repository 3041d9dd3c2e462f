package com.jhlabs.app;

import java.util.StringTokenizer;

public class StringUtils {

	/**
	 * Splits s at any of the delimiter characters. Empty pieces are dropped. For example,
	 * "a, b,,c" with "," and trim gives a, b, c.
	 */
	public static String[] stringToArray(String s, String delimiters, boolean trim) {
		StringTokenizer st = new StringTokenizer(s, delimiters);
		String[] result = new String[st.countTokens()];
		for (int i = 0; i < result.length; i++) {
			String t = st.nextToken();
			result[i] = trim ? t.trim() : t;
		}
		return result;
	}
}
