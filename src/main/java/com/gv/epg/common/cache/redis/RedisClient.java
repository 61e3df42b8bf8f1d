/*
 * Gives every DAO static helpers over one shared JedisPooled, for strings, expiring strings,
 * lists, hashes and serialized objects. The pool is built when the class loads, so redis.host and
 * redis.port must be set before first use; a non-numeric port fails class initialization. Object
 * keys are sent as UTF-8 bytes, which name the same Redis key as the String calls, so delete and
 * delObj remove either form.
 */
package com.gv.epg.common.cache.redis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.JedisPooled;

/**
 * Static access to Redis over one pool; the server is taken from the system properties
 * redis.host and redis.port. Objects are stored Java-serialized.
 */
public class RedisClient {
	/**
	 * The defaults are localhost and 6379 when the properties are unset.
	 */
	private static final JedisPooled jedis = new JedisPooled(System.getProperty("redis.host", "localhost"),
			Integer.parseInt(System.getProperty("redis.port", "6379")));

	public static String get(String key) {
		return jedis.get(key);
	}

	public static void set(String key, String value) {
		jedis.set(key, value);
	}

	public static void delete(String key) {
		jedis.del(key);
	}

	// The value expires after the given seconds.
	public static void setByTime(String key, String value, int seconds) {
		jedis.setex(key, seconds, value);
	}

	public static void setObj(String key, Serializable obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Every object reachable from obj must be Serializable, or writeObject throws and the
			// error is rethrown unchecked.
			out.writeObject(obj);
			// Closing flushes the object stream into the buffer before toByteArray reads it.
			out.close();
			jedis.set(key.getBytes(StandardCharsets.UTF_8), bytes.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// null when the key is absent
	public static Object getObj(String key) {
		byte[] bytes = jedis.get(key.getBytes(StandardCharsets.UTF_8));
		if (bytes == null) {
			return null;
		}
		try {
			// readObject throws if the stored class is missing or its serialVersionUID has
			// changed; the error is rethrown as IllegalStateException.
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void delObj(String key) {
		jedis.del(key);
	}

	public static void lpush(String key, String value) {
		// LPUSH inserts at the head, so lrange(key, 0, -1) lists the newest value first.
		jedis.lpush(key, value);
	}

	/**
	 * Both indexes are inclusive, and negative ones count from the tail.
	 */
	public static List<String> lrange(String key, long start, long end) {
		return jedis.lrange(key, start, end);
	}

	// Removes every occurrence of value from the list.
	public static void ldel(String key, String value) {
		jedis.lrem(key, 0, value);
	}

	public static void hset(String key, String field, String value) {
		jedis.hset(key, field, value);
	}

	public static String hget(String key, String field) {
		return jedis.hget(key, field);
	}

	public static void hdel(String key, String field) {
		jedis.hdel(key, field);
	}

	/**
	 * An absent key yields an empty map, not null.
	 */
	public static Map<String, String> hgetAll(String key) {
		return jedis.hgetAll(key);
	}
}
