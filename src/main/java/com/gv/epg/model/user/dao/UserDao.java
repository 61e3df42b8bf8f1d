/*
 * Stores user records, their email and lowercase-nickname indexes, activation and password-reset
 * tokens, login sessions and QR-code login states in Redis through static RedisClient calls, with
 * each kind of data under its own key prefix. The email index "USER_E:<email>" holds a user code,
 * which is then used to build the "USER:<code>" key, so a lookup by email takes two reads. A
 * session is kept as a pair of keys: "LOGIN:<sid>" holds the user code and "LOGIN_E:<email>" holds
 * the sid, and both are written with the same expiry so that login, logout and renewal keep them
 * in step. Apart from a static lock object, the class holds no state between calls; everything
 * lives in Redis.
 */
package com.gv.epg.model.user.dao;

import com.gv.core.datastructure.Dto;
import com.gv.epg.common.cache.redis.RedisClient;
import com.gv.epg.common.constants.ApiConstants;
import com.gv.epg.common.util.GvucepgUtil;
import com.gv.epg.pojo.UcEpgUserAccount;
import com.gv.epg.pojo.UcEpgUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UserDao implements Serializable {

    private static final long serialVersionUID = 4408105151859081680L;

    /**
     * Shared by every UserDao instance; checkEmailAndIndex synchronizes on it so that its
     * read-then-write of the email index runs in one thread at a time, though only within this
     * JVM.
     */
    private static Boolean checkEmailLock = false;

    public UcEpgUserInfo get(String code) {
        String key = new StringBuilder("USER:").append(code).toString();
        // The cast assumes that whatever is stored under the key is a UcEpgUserInfo.
        UcEpgUserInfo userInfo = (UcEpgUserInfo)RedisClient.getObj(key);
        return userInfo;
    }

    /**
     * Overwrites the stored object without touching the email or nickname indexes, so changing
     * either field through this method leaves the old index keys pointing at this user.
     */
    public void update(UcEpgUserInfo userInfo) {
        String key = new StringBuilder("USER:").append(userInfo.getUserCode()).toString();
        RedisClient.setObj(key, userInfo);
    }

    /**
     * 保存用户数据，并建立邮箱与昵称索引
     * @param dto
     */
    public void save(Dto dto) {
        // The Dto key here is "userInfo" with a capital I, while saveOrUpdate reads "userinfo";
        // callers must use the spelling each method expects.
        UcEpgUserInfo userinfo = (UcEpgUserInfo)dto.get("userInfo");
        String usercode = userinfo.getUserCode();
        String email = userinfo.getEmail();
        String key = new StringBuilder("USER:").append(userinfo.getUserCode()).toString();
        RedisClient.setObj(key, userinfo);
        // 添加邮箱索引
        String emailkey = new StringBuilder("USER_E:").append(email).toString();
        // The email index is overwritten even if another user already holds that email; checkEmail
        // or checkEmailAndIndex is what detects a taken address.
        RedisClient.set(emailkey, usercode);

        String nickName = userinfo.getNickname();
        // A null or blank nickname gets no index entry. A nickname is lowercased so that "Tom" and
        // "tom" share the key "USER_NICK_INDEX:tom", the same normalization that checkNickName
        // applies.
        if(nickName !=null && !nickName.trim().equals("")) {
            nickName = nickName.toLowerCase();
            String nickkey = new StringBuilder("USER_NICK_INDEX:").append(nickName).toString();
            RedisClient.set(nickkey, usercode);
        }
    }

    /**
     * desc:检查邮箱是否存在
     * @param email
     * @return
     *
     */
    public Boolean checkEmail(String email) {
        String checkkey = new StringBuilder("USER_E:").append(email).toString();
        String checkCode = RedisClient.get(checkkey);
        Boolean isExist = true; // 默认用email已存在
        // Existence depends only on whether the index key has a value, so even an empty string
        // stored there counts as existing.
        if(checkCode == null) {
            isExist = false;
        }
        return isExist;
    }

    public void saveOrUpdate(Dto dto) {
        UcEpgUserInfo userinfo = (UcEpgUserInfo)dto.get("userinfo");
        if(userinfo !=null) {
            String usercode = userinfo.getUserCode();
            String email = userinfo.getEmail();

            String nickName = userinfo.getNickname();
            String key = new StringBuilder("USER:").append(usercode).toString();
            String emailkey = new StringBuilder("USER_E:").append(email).toString();
            nickName = nickName == null ? null : nickName.toLowerCase();
            String nickNamekey = new StringBuilder("USER_NICK_INDEX:").append(nickName).toString();
            // A status of -1 deletes the user object together with its email and nickname index
            // keys instead of saving anything.
            if(userinfo.getUserStatus()==-1) { // 删除逻辑
                RedisClient.delObj(key);
                RedisClient.delete(emailkey);
                RedisClient.delete(nickNamekey);
            } else {
                UcEpgUserInfo olduserinfo = (UcEpgUserInfo)RedisClient.getObj(key);
                // The write happens only when the incoming record is newer or either timestamp is
                // missing. For example, with 1000 stored, an incoming 1200 is written, while an
                // incoming 900 skips the whole update, indexes included.
                if(olduserinfo == null || olduserinfo.getUpdateTimeNum() == null || userinfo.getUpdateTimeNum() == null ||
                        olduserinfo.getUpdateTimeNum() < userinfo.getUpdateTimeNum()) {
                    RedisClient.setObj(key, userinfo);
                    String oldcode = RedisClient.get(emailkey);
                    if(oldcode == null || oldcode.equals("")) {
                        RedisClient.set(emailkey, usercode);
                    } else {
                        // If the email index points to a different code, that other user's object
                        // is deleted and the index is repointed, so the email moves to the user in
                        // this update.
                        if(!oldcode.equals(usercode)) {
                            // 删除旧的映射关联关系
                            String oldUserKey = new StringBuilder("USER:").append(oldcode).toString();
                            RedisClient.delete(oldUserKey);
                            RedisClient.set(emailkey, usercode);
                        }
                    }
                    // 设置nickName 索引关系
                    if(nickName != null && !nickName.trim().equals("")) {
                        RedisClient.set(nickNamekey, usercode);
                    }
                }

            }


        }
    }

    public UcEpgUserInfo getByEmail(String email) {
        String key = new StringBuilder("USER_E:").append(email).toString();
        String code = RedisClient.get(key);
        // Returns null when the email has no index entry; otherwise it returns the object found
        // under the indexed code.
        if(code!=null) {
            String objkey = new StringBuilder("USER:").append(code).toString();
            return (UcEpgUserInfo)RedisClient.getObj(objkey);
        }
        return null;
    }
    public Boolean checkEmailAndIndex(String email, String newcode) {
        Boolean isexist = true;
        // Read and claim happen under one lock. The method returns false when the email was free
        // and is now reserved for newcode, and true when it was already taken, in which case
        // nothing is written.
        synchronized(checkEmailLock) { // 防止并发注册时重复占用同一邮箱
            String key = new StringBuilder("USER_E:").append(email).toString();
            String code = RedisClient.get(key);
            if(code == null) {
                RedisClient.set(key, newcode);
                isexist = false;
            }
        }

        return isexist;
    }

    public void activateCode(Dto dto) {
        String account = (String)dto.get("account");
        String token = (String)dto.get("code");
        String objkey = new StringBuilder("ACTIVATE:").append(account).toString();
        // 一天为单位
        int time = 60 * 60 * 24;
        RedisClient.setByTime(objkey, token, time);
    }

    public void deleteActive(Dto dto) {
        String account = (String)dto.get("account");
        String objkey = new StringBuilder("ACTIVATE:").append(account).toString();
        RedisClient.delete(objkey);
    }
    public String getActivate(String email) {
        String objkey = new StringBuilder("ACTIVATE:").append(email).toString();
        return RedisClient.get(objkey);
    }

    public void updateActaveCode(Dto dto) {
        activateCode(dto);
    }

    public List<UcEpgUserAccount> getUserAccountList(String usercode) {
        List<UcEpgUserAccount> list = new ArrayList<UcEpgUserAccount>();
        // 用户与所关联的电视盒子的关联关系
        String key = new StringBuilder("USER_VB_E:").append(usercode).toString();
        // 获取用户所关联的电视盒子的code
        List<String> codes = RedisClient.lrange(key, 0L, -1L);
        if(codes!=null) {
            String key2 = null;
            for(String code : codes) {
                key2 = new StringBuilder("VB:").append(code).toString();
                UcEpgUserAccount userAccount = (UcEpgUserAccount) RedisClient.getObj(key2);
                list.add(userAccount);
            }
            return list;
        }
        return list;
    }

    /**
     * Resolves the email to a user code and sets status 1, reporting the outcome through "status"
     * and "usercode" in the same Dto it returns. It does not compare any ACTIVATE token.
     */
    public Dto activate(Dto dto) {
        String email = (String)dto.get("account");
        String emailkey = new StringBuilder("USER_E:").append(email).toString();
        String usercode = RedisClient.get(emailkey);
        String key = new StringBuilder("USER:").append(usercode).toString();
        UcEpgUserInfo info = (UcEpgUserInfo)RedisClient.getObj(key);
        if(info!=null) {
            // 用户激活状态
            info.setUserStatus(1);
            RedisClient.setObj(key, info);
            dto.put("usercode", usercode);
            dto.put("status", true);
        } else {
            dto.put("status", false);
        }
        return dto;
    }

    public void findPwdCode(Dto dto) {
        String account = (String)dto.get("account");
        String token = (String)dto.get("code");
        String objkey = new StringBuilder("FINDPWD:").append(account).toString();
        // 一天为单位
        int time = 60 * 60 * 24;
        // Same one-day expiry as activation tokens, under the separate "FINDPWD:" prefix, so the
        // two tokens never overwrite each other.
        RedisClient.setByTime(objkey, token, time);
    }

    public void deletefindPwdCode(Dto dto) {
        String account = (String)dto.get("account");
        String objkey = new StringBuilder("FINDPWD:").append(account).toString();
        RedisClient.delete(objkey);
    }
    public String getfindPwdCode(String email) {
        String objkey = new StringBuilder("FINDPWD:").append(email).toString();
        return RedisClient.get(objkey);
    }

    public Dto findPwd(Dto dto) {
        String email = (String)dto.get("account");
        String password = (String)dto.get("password");
        String emailkey = new StringBuilder("USER_E:").append(email).toString();
        String usercode = RedisClient.get(emailkey);
        String key = new StringBuilder("USER:").append(usercode).toString();
        UcEpgUserInfo info = (UcEpgUserInfo)RedisClient.getObj(key);
        if(info!=null) {
            // The password value from the Dto is stored exactly as passed in; no FINDPWD token is
            // checked here.
            info.setPassword(password);
            RedisClient.setObj(key, info);
            dto.put("usercode", usercode);
            dto.put("status", true);
        } else {
            dto.put("status", false);
        }
        return dto;
    }
    public void updateFindPwdCode(Dto dto) {
        findPwdCode(dto);
    }

    /**
     * 登录
     * @param bizline
     * @param userInfo
     * @return
     */
    public String login(String bizline,UcEpgUserInfo userInfo) {
        String key1 = new StringBuilder("LOGIN_E:").append(userInfo.getEmail()).toString();
        // Only one session per email is kept: the previous sid's "LOGIN:" key is deleted first, so
        // the old token stops resolving to a user.
        String oldSid = RedisClient.get(key1);
        // 删除已经登录的标识
        if(oldSid !=null) {
            String key2 = new StringBuilder("LOGIN:").append(oldSid).toString();
            RedisClient.delete(key2);
        }
        // 登录过期秒数，取自业务线配置
        int time =  Integer.valueOf(ApiConstants.getBizConfig(bizline, "login.outtime.by.second"));
        // 登录成功后定义token信息
        String sid = GvucepgUtil.createCode();
        String key3 = new StringBuilder("LOGIN:").append(sid).toString();
        String key4 = new StringBuilder("LOGIN_E:").append(userInfo.getEmail()).toString();
        // 设置登录标识
        RedisClient.setByTime(key3, userInfo.getUserCode(), time);
        RedisClient.setByTime(key4, sid, time);
        return sid;
    }
    /**
     * 登出系统
     * @param sid
     * @param account
     */
    public void logout(String sid, String account) {
        RedisClient.delete(new StringBuilder("LOGIN:").append(sid).toString());
        RedisClient.delete(new StringBuilder("LOGIN_E:").append(account).toString());
    }
    /**
     * 刷新或延长登录过期时间
     * @param bizline
     * @param sid
     */
    public void deferSid(String bizline, String sid) {
        // 登录过期秒数，取自业务线配置
        int time = Integer.valueOf(ApiConstants.getBizConfig(bizline, "login.outtime.by.second"));
        String key1 = new StringBuilder("LOGIN:").append(sid).toString();
        String usercode = RedisClient.get(key1);
        // The sid is resolved to a user code, then to the user, then to the email, so that the
        // "LOGIN_E:" key can be rebuilt. Both keys are then rewritten with the full expiry time.
        String key2 = new StringBuilder("USER:").append(usercode).toString();
        UcEpgUserInfo user = (UcEpgUserInfo)RedisClient.getObj(key2);
        String key3 = new StringBuilder("LOGIN_E:").append(user.getEmail()).toString();
        // 更新已经登录的过期时间
        RedisClient.setByTime(key1, usercode, time);
        RedisClient.setByTime(key3, sid, time);
    }

    /**
     * If the index holds "U1" for "tom", then ("Tom", "U1") gives false because it is the same
     * user, ("Tom", "U2") gives true, and ("Tom", null) gives true. nickName must not be null,
     * because it is lowercased first.
     */
    public Boolean checkNickName(String nickName, String userCode) {
        nickName = nickName.toLowerCase();
        String checkkey = new StringBuilder("USER_NICK_INDEX:").append(nickName).toString();
        String checkCode = RedisClient.get(checkkey);
        Boolean isExist = true; // 默认用nickName已存在
        if(checkCode == null) {
            isExist = false;
        } else if(userCode !=null && userCode.equals(checkCode)) { //如果是一样的，认为没有重复
            isExist = false;
        }
        return isExist;
    }
    public String loginByAccount(String account, String bizline, String bizsid) {
        String emailSidkey =  new StringBuilder("LOGIN_E:").append(account).toString();
        String oldsid = RedisClient.get(emailSidkey);
        // An existing session is renewed and its old sid returned; in that case bizsid is ignored.
        if(oldsid != null) {
            // 已登录续期操作
            deferSid(bizline, oldsid);
            return oldsid;
        }
        // sid由调用方传入
        String sid = bizsid;
        // 登录过期秒数，取自业务线配置
        int time =  Integer.valueOf(ApiConstants.getBizConfig(bizline, "login.outtime.by.second"));
        String sidkey = new StringBuilder("LOGIN:").append(sid).toString();
        String getCodekey = new StringBuilder("USER_E:").append(account).toString();
        String usercode = RedisClient.get(getCodekey);
        // The user code comes from the email index, so the account is expected to be an email that
        // has been saved.
        RedisClient.setByTime(sidkey, usercode, time);
        RedisClient.setByTime(emailSidkey, sid, time);
        return sid;
    }
    public String loginByAccount(String account, String bizline) {
        String emailSidkey =  new StringBuilder("LOGIN_E:").append(account).toString();
        String oldsid = RedisClient.get(emailSidkey);
        if(oldsid != null) {
            // 已登录续期操作
            deferSid(bizline, oldsid);
            return oldsid;
        }
        // 登录成功后定义token信息
        String sid = GvucepgUtil.createCode();
        // 登录过期秒数，取自业务线配置
        int time =  Integer.valueOf(ApiConstants.getBizConfig(bizline, "login.outtime.by.second"));
        String sidkey = new StringBuilder("LOGIN:").append(sid).toString();
        String getCodekey = new StringBuilder("USER_E:").append(account).toString();
        String usercode = RedisClient.get(getCodekey);
        RedisClient.setByTime(sidkey, usercode, time);
        RedisClient.setByTime(emailSidkey, sid, time);
        return sid;
    }
    // ===============QR Code===================//
    /**
     * 保存lid，初始状态为429
     * @param lid token code
     * @return lid
     */
    public String saveLid(String lid) {
        String lidkey = new StringBuilder("QRCODE_SID_STATUS:").append(lid).toString();
        // Every new lid starts at "429" and expires after QR_CODE_OVER_TIME.
        RedisClient.setByTime(lidkey, "429", ApiConstants.QR_CODE_OVER_TIME);
        return lid;
    }
    /**
     * update status
     * @param lid
     * @param status update status
     * @return 0 不存在，1 已更新，2 不允许更新
     */
    public Integer updateLid(String lid, String status) {
        String lidkey = new StringBuilder("QRCODE_SID_STATUS:").append(lid).toString();
        String oldstatus = RedisClient.get(lidkey);
        if(oldstatus == null) return 0;
        // 仅状态为429或431时允许更新
        if(oldstatus.equals("429")|| oldstatus.equals("431")) {
            RedisClient.setByTime(lidkey, status, ApiConstants.QR_CODE_OVER_TIME);
            return 1;
        } else {
            return 2;
        }
    }
    /**
     * find status
     * @param lid
     * @return 状态，不存在时为430
     */
    public String findLidStatus(String lid) {
        String lidkey = new StringBuilder("QRCODE_SID_STATUS:").append(lid).toString();
        String oldstatus = RedisClient.get(lidkey);
        // A missing or expired key is reported as "430", which callers cannot tell apart from a
        // stored "430".
        if(oldstatus == null) return "430";
        return oldstatus;
    }
}
