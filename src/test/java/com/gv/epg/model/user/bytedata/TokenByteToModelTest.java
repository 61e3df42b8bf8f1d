/*
 * Feeds TokenByteToModel JSON messages shaped as {type, value} and checks the Redis state they
 * leave, reading TTLs over a separate Jedis connection. Type "0" stores an activation code and "1"
 * a password-recovery code, each for about a day, while "2" stores neither. Type "3" carries a QR
 * login id and status; status 200 with bizline, account and sid also creates the login session.
 */
package com.gv.epg.model.user.bytedata;

import static org.junit.Assert.*;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.model.config.dao.ConfigDao;
import com.gv.epg.model.user.dao.UserDao;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class TokenByteToModelTest {
	UserDao dao = new UserDao();
	String id = GvucepgUtil.createCode();
	/**
	 * Static, so one connection serves all tests. Integer.getInteger reads the same redis.port
	 * property that RedisClient parses, with the same default.
	 */
	static Jedis jedis = new Jedis(System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));

	static void send(String type, String value) throws Exception {
		// value is spliced in unquoted, so callers pass a JSON object literal.
		String json = "{\"type\":\"" + type + "\",\"value\":" + value + "}";
		new TokenByteToModel().byteToModel(json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void activationAndRecoveryTokensLastADay() throws Exception {
		send("0", "{\"account\":\"a" + id + "\",\"code\":\"act\"}");
		send("1", "{\"account\":\"f" + id + "\",\"code\":\"pwd\"}");
		send("2", "{\"account\":\"t" + id + "\",\"code\":\"third\"}");
		assertEquals("act", dao.getActivate("a" + id));
		assertEquals("pwd", dao.getfindPwdCode("f" + id));
		assertNull(dao.getActivate("t" + id));
		assertNull(dao.getfindPwdCode("t" + id));
		// 86000 is just under the 86400 seconds of a day, leaving slack for the time the test
		// takes.
		assertTrue(jedis.ttl("ACTIVATE:a" + id) > 86000);
		assertTrue(jedis.ttl("FINDPWD:f" + id) > 86000);
	}

	@Test
	public void qrSignOnFollowsTheStatus() throws Exception {
		Dto config = new Dto();
		config.put("bizline", "biz" + id);
		config.put("name", "login.outtime.by.second");
		config.put("value", "60");
		new ConfigDao().update(config);
		// The email is indexed to "u"+id first, so the 200 message can resolve the account to that
		// user code.
		dao.checkEmailAndIndex(id + "@a.com", "u" + id);
		String lid = "{\"lid\":\"l" + id + "\",\"status\":\"";
		// The first 429 message makes the lid readable without a prior saveLid.
		send("3", lid + "429\"}");
		assertEquals("429", dao.findLidStatus("l" + id));
		send("3", lid + "431\"}");
		assertEquals("431", dao.findLidStatus("l" + id));
		send("3", lid + "200\",\"bizline\":\"biz" + id + "\",\"account\":\"" + id + "@a.com\",\"sid\":\"s" + id + "\"}");
		assertEquals("200", dao.findLidStatus("l" + id));
		assertEquals("u" + id, jedis.get("LOGIN:s" + id));
	}
}
