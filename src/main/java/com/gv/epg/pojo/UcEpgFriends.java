/*
 * Serializable holder of a friend's code, creation date and numeric update time, written whole
 * into Redis by FriendDao. FriendTaskTest expects a reply's createtime and updatetime to end up in
 * these two fields.
 */
package com.gv.epg.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * A friend, stored under "FRIEND:"+code.
 */
public class UcEpgFriends implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private Date createTime;
	private Long updateTime;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}
}
