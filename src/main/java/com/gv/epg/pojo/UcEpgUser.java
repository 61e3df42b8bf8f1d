/*
 * Serializable holder of four user fields with setters only. Unlike UcEpgUserInfo it carries no
 * profile data, and its status is a nullable Integer, so an unset status stays null.
 */
package com.gv.epg.pojo;

import java.io.Serializable;

/**
 * The slim user model built beside UcEpgUserInfo.
 */
public class UcEpgUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String email;
	private String password;
	private Integer userStatus;

	public void setCode(String code) {
		this.code = code;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}
}
