/*
 * Stores a bare friend, then hands FriendTask.save an XML reply under "msg". It checks that the
 * reply's createtime, parsed as "yyyy-MM-dd HH:mm:ss", and its numeric updatetime were written
 * onto the stored friend, which exists before save runs.
 */
package com.gv.epg.model.friend.task;

import static org.junit.Assert.*;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.util.DateUtil;
import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.model.friend.dao.FriendDao;
import com.gv.epg.pojo.UcEpgFriends;

import org.junit.Test;

public class FriendTaskTest {
	@Test
	public void replyTimesAreWrittenOntoStoredFriend() {
		String code = GvucepgUtil.createCode();
		UcEpgFriends friend = new UcEpgFriends();
		friend.setCode(code);
		new FriendDao().update(friend);
		Dto dto = new Dto();
		dto.put("msg", "<friend><code>" + code + "</code><createtime>2026-03-04 05:06:07</createtime>"
				+ "<updatetime>1700</updatetime></friend>");
		new FriendTask().save(dto);
		UcEpgFriends stored = new FriendDao().get(code);
		assertEquals(DateUtil.parseDateTime("2026-03-04 05:06:07"), stored.getCreateTime());
		assertEquals(Long.valueOf(1700), stored.getUpdateTime());
	}
}
