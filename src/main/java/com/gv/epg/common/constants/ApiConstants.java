package com.gv.epg.common.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory configuration, kept in step with Redis by ConfigDao.
 */
public class ApiConstants {
	// Lifetime of a QR login status, in seconds.
	public static final int QR_CODE_OVER_TIME = 300;

	// 系统参数: name to value
	public static Map<String, String> epgConfigMap = new HashMap<String, String>();

	// 业务参数: bizline to name to value
	public static Map<String, Map<String, String>> bizConfigMap = new HashMap<String, Map<String, String>>();

	public static String getBizConfig(String bizline, String name) {
		Map<String, String> map = bizConfigMap.get(bizline);
		return map == null ? null : map.get(name);
	}
}
