/*
 * Stores and fetches friend objects as Java-serialized values through RedisClient. update
 * overwrites the whole stored object, and get returns null when nothing is stored for the code.
 */
package com.gv.epg.model.friend.dao;

import com.gv.epg.common.cache.redis.RedisClient;
import com.gv.epg.pojo.UcEpgFriends;

import org.springframework.stereotype.Service;

/**
 * Friends live under "FRIEND:"+code.
 */
@Service
public class FriendDao {
	public UcEpgFriends get(String code) {
		String key = "FRIEND:" + code;
		return (UcEpgFriends) RedisClient.getObj(key);
	}

	public void update(UcEpgFriends friend) {
		String key = "FRIEND:" + friend.getCode();
		RedisClient.setObj(key, friend);
	}
}
