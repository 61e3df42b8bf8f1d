package com.gv.epg.common.util;

/**
 * Converts message text into field values.
 */
public class ValueUtil {
	// "" for null
	public static String getString(String value) {
		return value == null ? "" : value;
	}

	// null for empty text
	public static Long getLong(String value) {
		return value == null || value.equals("") ? null : Long.valueOf(value);
	}

	// null for empty text
	public static Integer getInt(String value) {
		return value == null || value.equals("") ? null : Integer.valueOf(value);
	}
}
