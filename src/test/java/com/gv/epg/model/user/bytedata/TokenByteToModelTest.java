package com.gv.epg.model.user.bytedata;

import static org.junit.Assert.*;

import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.model.user.dao.UserDao;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class TokenByteToModelTest {
	UserDao dao = new UserDao();
	String id = GvucepgUtil.createCode();

	static void send(String type, String value) throws Exception {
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
		Jedis jedis = new Jedis(System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));
		assertTrue(jedis.ttl("ACTIVATE:a" + id) > 86000);
		assertTrue(jedis.ttl("FINDPWD:f" + id) > 86000);
		jedis.close();
	}
}
