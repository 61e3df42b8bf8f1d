/*
 * Sends full user messages through UserByteToModel and checks the stored record and its email and
 * nickname indexes through UserDao. send fills every message field but varies only code, account,
 * updatetime, status and nickname. Each test isolates one rule: storing and indexing, update-time
 * ordering, an email moving to a new code, and deletion by status -1.
 */
package com.gv.epg.model.user.bytedata;

import static org.junit.Assert.*;

import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.model.user.dao.UserDao;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class UserByteToModelTest {
	UserDao dao = new UserDao();
	String id = GvucepgUtil.createCode();

	static void send(String code, String account, String updatetime, String status, String nickname) throws Exception {
		String json = "{\"code\":\"" + code + "\",\"account\":\"" + account + "\",\"password\":\"pw\",\"updatetime\":\""
				+ updatetime + "\",\"status\":\"" + status + "\",\"nickname\":\"" + nickname + "\",\"sex\":\"1\","
				+ "\"birthday\":\"1990-05-06 00:00:00\",\"address\":\"\",\"tel\":\"\",\"country\":\"\",\"province\":\"\","
				+ "\"city\":\"\",\"remark\":\"\",\"pic\":\"\",\"createtime\":\"\",\"logintime\":\"\",\"qq\":\"\",\"msn\":\"\","
				+ "\"name\":\"\",\"postal\":\"\",\"phone\":\"\"}";
		new UserByteToModel().byteToModel(json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void userMessageStoresRecordAndIndexes() throws Exception {
		send("u" + id, id + "@a.com", "100", "0", "Nick" + id);
		assertEquals(id + "@a.com", dao.get("u" + id).getEmail());
		assertEquals("u" + id, dao.getByEmail(id + "@a.com").getUserCode());
		// checkNickName ignores case and returns true when another user holds the name. Passing
		// the owner's own code gives false.
		assertTrue(dao.checkNickName("NICK" + id, null));
		assertFalse(dao.checkNickName("nick" + id, "u" + id));
	}

	@Test
	public void newerUpdatetimeWins() throws Exception {
		send("u" + id, id + "@a.com", "100", "0", "first");
		// An equal updatetime of 100 does not replace the stored record, while 101 does.
		send("u" + id, id + "@a.com", "100", "0", "same");
		assertEquals("first", dao.get("u" + id).getNickname());
		send("u" + id, id + "@a.com", "101", "0", "newer");
		assertEquals("newer", dao.get("u" + id).getNickname());
		// An empty updatetime is applied whatever the stored value.
		send("u" + id, id + "@a.com", "", "0", "untimed");
		assertEquals("untimed", dao.get("u" + id).getNickname());
	}

	@Test
	public void emailMovesToNewCode() throws Exception {
		send("old" + id, id + "@a.com", "1", "0", "");
		// The same email under a new code deletes the old code's record and repoints the email
		// index.
		send("new" + id, id + "@a.com", "1", "0", "");
		assertNull(dao.get("old" + id));
		assertEquals("new" + id, dao.getByEmail(id + "@a.com").getUserCode());
	}

	@Test
	public void statusMinusOneDeletes() throws Exception {
		send("u" + id, id + "@a.com", "1", "0", "n" + id);
		// The deletion applies even though updatetime 0 is older than the stored 1, and it clears
		// the email and nickname indexes too.
		send("u" + id, id + "@a.com", "0", "-1", "n" + id);
		assertNull(dao.get("u" + id));
		assertFalse(dao.checkEmail(id + "@a.com"));
		assertFalse(dao.checkNickName("n" + id, null));
	}
}
