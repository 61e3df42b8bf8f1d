/*
 * Checks ConfigDao's system parameters (type "0") and its bizline-scoped business parameters
 * against Redis and the in-memory maps it keeps in step. Each change goes through saveOrUpdate,
 * with status "1" to store and "-1" to delete. The tests then read both the DAO's stored view and
 * ApiConstants or ApiCache.
 */
package com.gv.epg.model.config.dao;

import static org.junit.Assert.*;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.cache.api.ApiCache;
import com.gv.epg.common.constants.ApiConstants;
import com.gv.epg.common.util.GvucepgUtil;

import org.junit.Test;

public class ConfigDaoTest {
	ConfigDao dao = new ConfigDao();
	String id = GvucepgUtil.createCode();

	void update(String type, String bizline, String name, String value, String status) {
		Dto dto = new Dto();
		dto.put("type", type);
		dto.put("bizline", bizline);
		dto.put("name", name);
		dto.put("value", value);
		dto.put("status", status);
		dao.saveOrUpdate(dto);
	}

	@Test
	public void systemParameters() {
		update("0", null, "sys" + id, "v", "1");
		assertEquals("v", dao.getEpgConfig().get("sys" + id));
		assertEquals("v", ApiConstants.epgConfigMap.get("sys" + id));
		update("0", null, "sys" + id, null, "-1");
		assertNull(dao.getEpgConfig().get("sys" + id));
		assertNull(ApiConstants.epgConfigMap.get("sys" + id));
	}

	@Test
	public void businessParametersAndBizlineIndex() {
		update("1", id, "a", "1", "1");
		// A null type is filed as a business parameter too. "c" goes to the empty bizline, so
		// bizline id holds only a and b.
		update(null, id, "b", "2", "1");
		update("1", "", "c", "3", "1");
		assertEquals(2, dao.getBizConfig(id).size());
		assertEquals("2", ApiConstants.getBizConfig(id, "b"));
		// getAllBizline maps each bizline that has parameters to itself.
		assertEquals(id, dao.getAllBizline().get(id));
		// The bizline stays indexed while b remains; only removing its last parameter drops it.
		update("1", id, "a", null, "-1");
		assertEquals(id, dao.getAllBizline().get(id));
		update("1", id, "b", null, "-1");
		assertTrue(dao.getBizConfig(id).isEmpty());
		assertNull(dao.getAllBizline().get(id));
	}

	@Test
	public void emailNamesRefreshApiCache() {
		// Only names in ApiCache's email list reach emailMap, so "other" is absent and
		// "language.default" is present.
		update("1", id, "other", "x", "1");
		update("1", id, "language.default", "en", "1");
		assertEquals("en", ApiCache.getInstance().emailMap.get(id).get("language.default"));
		assertFalse(ApiCache.getInstance().emailMap.get(id).containsKey("other"));
	}
}
