/*
 * Turns a user-sync message into user records and saves them. The body is decoded into a Dto, then
 * getModelData reads every profile field from its "jsonObj" and builds two objects. The full
 * profile goes into a UcEpgUserInfo, and only code, email, password and status go into a
 * UcEpgUser. Both are stored on the Dto under "user" and "userinfo", and the Dto is passed to
 * UserDao.saveOrUpdate.
 */
package com.gv.epg.model.user.bytedata;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.bytedata.BaseByteToModel;
import com.gv.epg.common.bytedata.ByteToModel;
import com.gv.epg.common.util.DateUtil;
import com.gv.epg.common.util.ValueUtil;
import com.gv.epg.model.user.dao.UserDao;
import com.gv.epg.pojo.UcEpgUser;
import com.gv.epg.pojo.UcEpgUserInfo;

import java.util.Date;

import net.sf.json.JSONObject;

public class UserByteToModel extends BaseByteToModel implements ByteToModel {

	@Override
	public Dto byteToModel(byte[] bytes) throws Exception {
		// dto is an inherited field, so each call overwrites it with the newly decoded body.
		dto = this.getBodyObj(bytes);
		UserDao dao = new UserDao();
		// getModelData must run before saveOrUpdate so the Dto already carries "user" and
		// "userinfo".
		dto = getModelData(dto);
		dao.saveOrUpdate(dto);
		return dto;
	}

	public Dto getModelData(Dto dto) {
		JSONObject json = (JSONObject) dto.get("jsonObj");

		// json-lib's getString throws when a key is absent, so every key read here must be present
		// in the message.
		String code = ValueUtil.getString(json.getString("code"));
		// The message's "account" value becomes the email on both the info and the user object.
		String email = ValueUtil.getString(json.getString("account"));
		String password = ValueUtil.getString(json.getString("password"));
		// updatetime is read as a number and set only on the info object.
		Long updatetime = ValueUtil.getLong(json.getString("updatetime"));
		Integer status = ValueUtil.getInt(json.getString("status"));
		String nickname = ValueUtil.getString(json.getString("nickname"));
		Integer sex = ValueUtil.getInt(json.getString("sex"));
		String birthdaystr = ValueUtil.getString(json.getString("birthday"));
		// birthday, createtime and logintime arrive as text and are parsed into Date values.
		Date birthday = DateUtil.parseDateTime(birthdaystr);

		String address = ValueUtil.getString(json.getString("address"));
		String tel = ValueUtil.getString(json.getString("tel"));
		String country = ValueUtil.getString(json.getString("country"));
		String province = ValueUtil.getString(json.getString("province"));
		String city = ValueUtil.getString(json.getString("city"));
		String remark = ValueUtil.getString(json.getString("remark"));
		String pic = ValueUtil.getString(json.getString("pic"));
		String createtimestr = ValueUtil.getString(json.getString("createtime"));
		Date createtime = DateUtil.parseDateTime(createtimestr);
		String logintimeStr = ValueUtil.getString(json.getString("logintime"));
		Date logintime = DateUtil.parseDateTime(logintimeStr);
		String qq = ValueUtil.getString(json.getString("qq"));
		String msn = ValueUtil.getString(json.getString("msn"));
		String name = ValueUtil.getString(json.getString("name"));
		String postal = ValueUtil.getString(json.getString("postal"));
		String phone = ValueUtil.getString(json.getString("phone"));

		// The info object carries the full profile, including contact and location fields.
		UcEpgUserInfo usr = new UcEpgUserInfo();
		usr.setUserCode(code);
		usr.setEmail(email);
		usr.setPassword(password);
		usr.setUpdateTime(updatetime);
		usr.setUserStatus(status);
		usr.setNickname(nickname);
		usr.setSex(sex);
		usr.setBirthday(birthday);
		usr.setAddress(address);
		usr.setTel(tel);
		usr.setCountry(country);
		usr.setProvince(province);
		usr.setCity(city);
		usr.setRemark(remark);
		usr.setPic(pic);
		usr.setCreateTime(createtime);
		usr.setLoginTime(logintime);
		usr.setQq(qq);
		usr.setMsn(msn);
		usr.setName(name);
		usr.setPostal(postal);
		usr.setPhone(phone);
		
		// The user object gets only identity and login fields: code, email, password and status.
		UcEpgUser user = new UcEpgUser();
		user.setCode(code);
		user.setEmail(email);
		user.setPassword(password);
		user.setUserStatus(status);
		
		// byteToModel passes this Dto to saveOrUpdate, so these keys must stay as they are.
		dto.put("user", user);
		dto.put("userinfo", usr);
		return dto;
	}

}
