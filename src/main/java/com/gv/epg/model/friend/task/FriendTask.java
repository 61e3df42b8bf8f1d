/*
 * Handles friend-sync messages carrying XML under "msg". save reads the friend code and timestamps
 * from the XML, loads that friend through its own FriendDao, sets the create time as a parsed date
 * and the update time as a number, then writes it back. update and delete only read the message.
 */
package com.gv.epg.model.friend.task;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.util.DateUtil;
import com.gv.epg.common.util.XmlParse;
import com.gv.epg.model.friend.dao.FriendDao;
import com.gv.epg.pojo.UcEpgFriends;
import com.gv.epg.ucapi.thread.BaseTask;

public class FriendTask extends BaseTask {
	FriendDao dao = new FriendDao();
	public String saveUrl = "/api/friendadd";
	public String updateUrl = "/api/friendedit";
	public String deleteUrl = "/api/frienddelete";
	
	public void save(Dto dto){
		String xml = (String)dto.get("msg");
		XmlParse parse = new XmlParse(xml);
		String code = parse.getElementText("friend.code");
		String createTime = parse.getElementText("friend.createtime");
		String updatetime = parse.getElementText("friend.updatetime");
		UcEpgFriends friend = dao.get(code);
		friend.setCreateTime(DateUtil.parseDateTime(createTime));
		// Long.parseLong throws NumberFormatException when updatetime is null or not a plain
		// integer.
		friend.setUpdateTime(Long.parseLong(updatetime));
		dao.update(friend);
	}
	
	public void update(Dto dto){
		String xml = (String)dto.get("msg");
	}
	
	public void delete(Dto dto){
		String xml = (String)dto.get("msg");
	}
	
	
}
