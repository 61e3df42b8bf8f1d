/*
 * Applies configuration changes to Redis and to the in-memory maps in ApiConstants together, so
 * both hold the same values. Type "0" names a system parameter kept in the hash "EPG_CONFIG:". Any
 * other type is a business parameter kept per bizline in "BIZLINE_CONFIG:" plus the bizline, with
 * the hash "BIZLINE_INDEX:" recording which bizlines have settings. Status "-1" removes the
 * parameter, and anything else sets it; the getters return whole hashes from Redis.
 */
package com.gv.epg.model.config.dao;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.cache.api.ApiCache;
import com.gv.epg.common.cache.redis.RedisClient;
import com.gv.epg.common.constants.ApiConstants;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ConfigDao {
	public void update(Dto dto) {
		String status = (String) dto.get("status");
		String type = (String) dto.get("type");
		String name = (String) dto.get("name");
		String value = (String) dto.get("value");
		String bizline = dto.getAsString("bizline");
		String key = null;
		// Only the exact string "0" selects system parameters; a null or other type falls to the
		// business branch.
		if (type != null && type.equals("0")) {// 系统参数
			key = "EPG_CONFIG:";
			if (status != null && status.equals("-1")) {
				RedisClient.hdel(key, name);
				ApiConstants.epgConfigMap.remove(name);
			} else {
				RedisClient.hset(key, name, value);
				ApiConstants.epgConfigMap.put(name, value);
			}
		} else {// 业务参数
			// A null or empty bizline makes a business parameter change a no-op.
			if (bizline != null && !bizline.equals("")) {
				// The inner map is created on first use so the get(bizline) calls below never
				// return null.
				if (ApiConstants.bizConfigMap.get(bizline) == null) {
					Map<String, String> bizmap = new HashMap<String, String>();
					ApiConstants.bizConfigMap.put(bizline, bizmap);
				}
				key = "BIZLINE_CONFIG:" + bizline;
				if (status != null && status.equals("-1")) {
					RedisClient.hdel(key, name);
					ApiConstants.bizConfigMap.get(bizline).remove(name);
					// The index entry is dropped when the in-memory map is empty, not when the
					// Redis hash is.
					if(ApiConstants.bizConfigMap.get(bizline).size()==0){
						RedisClient.hdel("BIZLINE_INDEX:", bizline);
					}
				} else {
					RedisClient.hset(key, name, value);
					ApiConstants.bizConfigMap.get(bizline).put(name, value);

					RedisClient.hset("BIZLINE_INDEX:", bizline, bizline);
				
					
					//更新email模板
					String reg = "(language.default|language.support|language.email.activate.title|language.email.activate.content|language.email.findpwd.title|language.email.findpwd.content|uc.web.findpwd.url|uc.web.active.url)";
					// matches needs the whole name to fit, so "language.default" triggers an email
					// template refresh but "language.default.x" does not; name must be non-null
					// here.
					if(name.matches(reg)){
						ApiCache.getInstance().updateEmail(bizline);
					}
				}

			}
		}
	}

	public Map<String, String> getEpgConfig() {
		String key = "EPG_CONFIG:";
		Map<String, String> config = RedisClient.hgetAll(key);
		return config;
	}
	public Map<String, String> getBizConfig(String bizline) {
		String key = "BIZLINE_CONFIG:"+bizline;
		Map<String, String> config = RedisClient.hgetAll(key);
		// A null result is replaced with an empty map so callers can iterate without a null check.
		if(config==null){
			config = new HashMap<String, String>();
		}
		return config;
	}

	public Map<String, String> getAllBizline() {
		Map<String, String> map = RedisClient.hgetAll("BIZLINE_INDEX:");
		if(map==null){
			map = new HashMap<String, String>();
		}
		return map;
	}

	public void saveOrUpdate(Dto dto) {
		update(dto);
	}
}
