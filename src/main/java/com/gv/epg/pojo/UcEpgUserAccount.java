/*
 * Serializable record of one box binding: its own code, the owning user's code, the box account
 * and a status. AccountDaoTest shows that status -1 makes saveOrUpdate remove the binding, and
 * that an account rebound under a new code leaves one entry in the owner's list.
 */
package com.gv.epg.pojo;

import java.io.Serializable;

/**
 * A TV box bound to a user, stored under "VB:"+code.
 */
public class UcEpgUserAccount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String userCode;
	private String account;
	private Integer status;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}
}
