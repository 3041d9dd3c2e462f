package com.jhlabs.util;

/**
 * A value with a display name, for lists and combo boxes.
 */
public class NameValue {
	private String name;
	private Object value;

	public NameValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return name;
	}
}
