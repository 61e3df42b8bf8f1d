/*
 * Decodes a token message and acts on it through UserDao. getModelData lifts "type" and "value"
 * out of the decoded JSON, and byteToModel dispatches on type: "0" and "1" pass account and code
 * on the Dto, "2" is ignored, and "3" saves or updates a lid and may log in by account. Any other
 * type returns the Dto with only type and value added.
 */
package com.gv.epg.model.user.bytedata;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.bytedata.BaseByteToModel;
import com.gv.epg.common.bytedata.ByteToModel;
import com.gv.epg.common.util.ValueUtil;
import com.gv.epg.model.user.dao.UserDao;

import net.sf.json.JSONObject;

public class TokenByteToModel extends BaseByteToModel implements ByteToModel {

	@Override
	public Dto byteToModel(byte[] bytes) throws Exception {
		// dto is a field inherited from BaseByteToModel, so each call replaces it; the body must
		// be decoded before getModelData reads "jsonObj".
		dto = this.getBodyObj(bytes);
		UserDao dao = new UserDao();
		dto = getModelData(dto);

		String type = dto.getAsString("type");
		JSONObject json = (JSONObject) dto.get("value");
		if (type.equals("0")) {
			// 激活码
			String account = json.getString("account");
			String code = json.getString("code");
			// The DAO receives the whole Dto, so account and code are put on it before the call.
			dto.put("account", account);
			dto.put("code", code);
			dao.activateCode(dto);
		} else if (type.equals("1")) {
			// 用户找回密码的令牌
			String account = json.getString("account");
			String code = json.getString("code");
			dto.put("account", account);
			dto.put("code", code);
			dao.findPwdCode(dto);
		} else if (type.equals("2")) {
			// 第三方用户登录令牌,不处理
		} else if (type.equals("3")) {
			// 单点登录 令牌
			String lid = json.getString("lid");
			String status = json.getString("status");

			dto.put("lid", lid);
			dto.put("status", status);
			// Status "429" saves the lid; any other status updates it.
			if(status.equals("429")){
				dao.saveLid(lid);		
			}else{
				dao.updateLid(lid, status);				
			}
			// Status "200" additionally logs in with bizline, account and sid, all required in the
			// value object.
			if(status.equals("200")){
				String bizline = json.getString("bizline");		
				String account = json.getString("account");
				String sid = json.getString("sid");
				dao.loginByAccount(account, bizline, sid);
			}
		}

		return dto;
	}

	public Dto getModelData(Dto dto) {
		JSONObject json = (JSONObject) dto.get("jsonObj");

		// getJSONObject requires "value" to be a JSON object.
		JSONObject value = json.getJSONObject("value");
		String type = ValueUtil.getString(json.getString("type"));

		dto.put("type", type);
		dto.put("value", value);

		return dto;
	}

}
