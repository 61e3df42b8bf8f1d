package com.gv.epg.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; null for empty or unparsable text.
	 */
	public static Date parseDateTime(String text) {
		if (text == null || text.equals("")) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
