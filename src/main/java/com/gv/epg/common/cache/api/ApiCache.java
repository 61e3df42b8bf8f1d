/*
 * Mirrors the email-related subset of each bizline's settings into one shared singleton.
 * ConfigDaoTest expects a business-parameter update to have refreshed this cache for its bizline.
 */
package com.gv.epg.common.cache.api;

import com.gv.epg.common.constants.ApiConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds each bizline's email settings, copied from ApiConstants.bizConfigMap.
 */
public class ApiCache {
	private static final ApiCache instance = new ApiCache();

	/**
	 * Only these names are copied; any other setting, such as "other" in ConfigDaoTest, stays out
	 * of emailMap.
	 */
	private static final String[] EMAIL_NAMES = { "language.default", "language.support",
			"language.email.activate.title", "language.email.activate.content", "language.email.findpwd.title",
			"language.email.findpwd.content", "uc.web.findpwd.url", "uc.web.active.url" };

	// bizline to email setting name to value
	public Map<String, Map<String, String>> emailMap = new HashMap<String, Map<String, String>>();

	public static ApiCache getInstance() {
		return instance;
	}

	public void updateEmail(String bizline) {
		// The bizline must already be in bizConfigMap: for an unknown one config is null, and
		// config.get throws NullPointerException.
		Map<String, String> config = ApiConstants.bizConfigMap.get(bizline);
		Map<String, String> email = new HashMap<String, String>();
		for (String name : EMAIL_NAMES) {
			if (config.get(name) != null) {
				email.put(name, config.get(name));
			}
		}
		// The entry is replaced, not merged, so a name dropped from the config disappears here
		// too.
		emailMap.put(bizline, email);
	}
}
