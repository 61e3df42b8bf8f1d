package com.gv.epg.common.util;

import java.util.UUID;

public class GvucepgUtil {
	// A new unique code: a UUID's 32 hex digits.
	public static String createCode() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
