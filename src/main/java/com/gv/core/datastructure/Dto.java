package com.gv.core.datastructure;

import java.util.HashMap;

/**
 * Named values handed between message handlers and DAOs.
 */
public class Dto extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public String getAsString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}
}
