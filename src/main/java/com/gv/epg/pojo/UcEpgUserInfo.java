/*
 * Serializable full user record, read and written as one object, so any change means rewriting
 * every field. Numbers, statuses and dates are nullable wrappers, so a field a message leaves
 * empty can stay null rather than take a zero. Lookups by email and nickname go through indexes
 * kept beside the record, which UserByteToModelTest and UserDaoTest check.
 */
package com.gv.epg.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's full record, stored under "USER:"+userCode.
 */
public class UcEpgUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userCode;
	/**
	 * A second user code with the same email takes over the email index, and the older record is
	 * deleted (UserByteToModelTest).
	 */
	private String email;
	private String password;
	/**
	 * UserByteToModelTest expects a message to replace the stored record only when its updatetime
	 * is greater, or when it has none: 100 after 100 is ignored, while 101 applies.
	 */
	private Long updateTime;
	/**
	 * UserDaoTest expects activation to set this to 1. A message with status -1 deletes the record
	 * instead of storing it.
	 */
	private Integer userStatus;
	/**
	 * Nickname checks ignore case: "NICK"+id counts as taken by a user holding "Nick"+id.
	 */
	private String nickname;
	private Integer sex;
	private Date birthday;
	private String address;
	private String tel;
	private String country;
	private String province;
	private String city;
	private String remark;
	private String pic;
	private Date createTime;
	private Date loginTime;
	private String qq;
	private String msn;
	private String name;
	private String postal;
	private String phone;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * With this getter name, JavaBeans introspection sees updateTime as write-only and
	 * updateTimeNum as read-only.
	 */
	public Long getUpdateTimeNum() {
		return updateTime;
	}

	public void setUserStatus(Integer userStatus) {
		this.userStatus = userStatus;
	}

	public Integer getUserStatus() {
		return userStatus;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostal(String postal) {
		this.postal = postal;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
