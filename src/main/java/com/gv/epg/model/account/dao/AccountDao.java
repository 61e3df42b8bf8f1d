/*
 * Stores user accounts in Redis under three linked structures: the serialized account under "VB:"
 * plus its code, a per-user list of account codes under "USER_VB_E:" plus the user code, and one
 * shared hash "VB_E:" that maps an account string to its account code. save writes all three,
 * while update rewrites only the object. list walks a user's code list and loads each object, and
 * getCodeByAccount goes through the shared hash. saveOrUpdate either removes all three entries for
 * status -1 or writes the object and brings the hash and list back in line with it.
 */
package com.gv.epg.model.account.dao;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.cache.redis.RedisClient;
import com.gv.epg.pojo.UcEpgUserAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AccountDao implements Serializable {
	private static final long serialVersionUID = -8382427259569163830L;

	public void save(UcEpgUserAccount userAccount) {
		String key = "VB:" + userAccount.getCode();
		RedisClient.setObj(key, userAccount);

		key = "USER_VB_E:" + userAccount.getUserCode();
		// The code is pushed with no check for an existing entry, so saving the same account twice
		// lists its code twice.
		RedisClient.lpush(key, userAccount.getCode());

		key = "VB_E:";
		// A single hash is shared by every user; the field is the account string and the value is
		// the account code.
		RedisClient.hset(key, userAccount.getAccount(), userAccount.getCode());
	}

	public void update(UcEpgUserAccount userAccount) {
		// Only the object is rewritten, so a changed account string or user code is not reflected
		// in the list or the hash.
		String key = "VB:" + userAccount.getCode();
		RedisClient.setObj(key, userAccount);
	}

	@SuppressWarnings("unchecked")
	public List<UcEpgUserAccount> list(String userCode, String accountCodes) {
		List<UcEpgUserAccount> list = new ArrayList<UcEpgUserAccount>();
		UcEpgUserAccount bean = null;
		String key = null;
		String userKey = "USER_VB_E:" + userCode;
		// The range 0 to -1 covers the whole list.
		List<String> codeList = RedisClient.lrange(userKey, 0, -1);
		for (String code : codeList) {
			if (accountCodes != null) {
				String[] codeArray = accountCodes.split(";");
				boolean isExist = false;
				for (String c : codeArray) {
					if (c.equals(code)) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					continue;
				}
			}

			key = "VB:" + code;
			bean = (UcEpgUserAccount) RedisClient.getObj(key);
			if (bean != null) {
				list.add(bean);
			}

		}
		return list;
	}

	public UcEpgUserAccount get(String code) {
		String key = "VB:" + code;
		UcEpgUserAccount userAccount = (UcEpgUserAccount) RedisClient
				.getObj(key);
		return userAccount;
	}

	public String getCodeByAccount(String account) {
		String key = "VB_E:";
		String accountCode = RedisClient.hget(key, account);
		return accountCode;
	}

	public void save(Dto dto) {

	}

	public void saveOrUpdate(Dto dto) {
		// A Dto with no "account" entry leaves Redis untouched.
		UcEpgUserAccount account = (UcEpgUserAccount) dto.get("account");
		if (account != null) {
			String accountcode = account.getCode();
			String key = "VB:" + accountcode;
			String usercode = account.getUserCode();
			String userKey = "USER_VB_E:" + usercode;
			String emailkey = "VB_E:";
			// Status -1 marks a deleted account; the object, its list entry and its hash field are
			// removed.
			if (account.getStatus() == -1) {
				RedisClient.delObj(key);
				RedisClient.ldel(userKey, accountcode);
				String email = account.getAccount();
				if (email != null) {
					RedisClient.hdel(emailkey, email);
				}
			} else {
				RedisClient.setObj(key, account);

				String email = account.getAccount();
				String oldcode = RedisClient.hget(emailkey, email);
				// No mapping exists for this account string yet, so the code is added to the
				// user's list and the hash.
				if (oldcode == null || oldcode.equals("")) {
					RedisClient.lpush(userKey, accountcode);
					RedisClient.hset(emailkey, email, accountcode);
				} else if (!oldcode.equals(accountcode)) {
					String oldUserKey = "VB:" + oldcode;
					RedisClient.delete(oldUserKey);
					RedisClient.ldel(userKey, oldcode);
					RedisClient.lpush(userKey, accountcode);
					RedisClient.hset(emailkey, email, accountcode);
				}
			}
		}

	}
}
