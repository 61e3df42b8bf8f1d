/*
 * Runs AccountDao against a live Redis server and tags every code, account and user code with a
 * fresh random id, so runs do not share keys. box builds a binding owned by "u"+id, and
 * saveOrUpdate wraps it under the "account" key the DAO reads. The tests cover direct save, update
 * and lookups, then the status-driven path, where -1 unbinds and a rebound account replaces its
 * old binding.
 */
package com.gv.epg.model.account.dao;

import static org.junit.Assert.*;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.model.user.dao.UserDao;
import com.gv.epg.pojo.UcEpgUserAccount;

import java.util.List;

import org.junit.Test;

public class AccountDaoTest {
	AccountDao dao = new AccountDao();
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own id.
	 */
	String id = GvucepgUtil.createCode();

	UcEpgUserAccount box(String code, String account, int status) {
		UcEpgUserAccount box = new UcEpgUserAccount();
		box.setCode(code + id);
		box.setUserCode("u" + id);
		box.setAccount(account + id);
		box.setStatus(status);
		return box;
	}

	void saveOrUpdate(UcEpgUserAccount box) {
		Dto dto = new Dto();
		dto.put("account", box);
		dao.saveOrUpdate(dto);
	}

	@Test
	public void saveUpdateAndList() {
		dao.save(box("a", "boxA", 1));
		dao.save(box("b", "boxB", 1));
		dao.save(box("c", "boxC", 1));
		dao.update(box("a", "renamed", 2));
		assertEquals(Integer.valueOf(2), dao.get("a" + id).getStatus());
		assertEquals("b" + id, dao.getCodeByAccount("boxB" + id));
		// A null filter selects every box of the user, here three.
		assertEquals(3, dao.list("u" + id, null).size());
		// For the codes "a;c" the test expects c before a, so results do not follow the order
		// written in the filter.
		List<UcEpgUserAccount> some = dao.list("u" + id, "a" + id + ";c" + id);
		assertEquals(2, some.size());
		assertEquals("c" + id, some.get(0).getCode());
		assertEquals("a" + id, some.get(1).getCode());
	}

	@Test
	public void saveOrUpdateBindsAndRemoves() {
		saveOrUpdate(box("a", "boxA", 1));
		// Saving the same binding twice must still leave one entry in the user's list.
		saveOrUpdate(box("a", "boxA", 1));
		List<UcEpgUserAccount> boxes = new UserDao().getUserAccountList("u" + id);
		assertEquals(1, boxes.size());
		assertEquals("boxA" + id, boxes.get(0).getAccount());
		assertEquals("a" + id, dao.getCodeByAccount("boxA" + id));
		// Status -1 removes the box record, its account index and its list entry.
		saveOrUpdate(box("a", "boxA", -1));
		assertNull(dao.get("a" + id));
		assertNull(dao.getCodeByAccount("boxA" + id));
		assertEquals(0, dao.list("u" + id, null).size());
	}

	@Test
	public void reboundAccountStaysInUserListUnderNewCode() {
		saveOrUpdate(box("a", "boxA", 1));
		// The same account under a new code: the record under a's code goes, and the account index
		// now points at b.
		saveOrUpdate(box("b", "boxA", 1));
		List<UcEpgUserAccount> boxes = dao.list("u" + id, null);
		assertEquals(1, boxes.size());
		assertEquals("b" + id, boxes.get(0).getCode());
		assertEquals("b" + id, dao.getCodeByAccount("boxA" + id));
		assertNull(dao.get("a" + id));
	}
}
